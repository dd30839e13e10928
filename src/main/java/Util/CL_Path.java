package Util;

import java.io.File;

public class CL_Path
{
	// ==========================================
	// GET DEFAULT
	// ==========================================
	// Description : The folder the program runs from, with a trailing separator
	public static String getDefault()
	{
		return System.getProperty("user.dir") + File.separator;
	}
}
