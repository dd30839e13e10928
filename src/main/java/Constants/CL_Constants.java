package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.io.File;

/**
 * Fonts, folders and the version shared by the whole program.
 */
public interface CL_Constants
{
	Font FONT_ARIAL_PLAIN_13 = new Font("Arial", Font.PLAIN, 13);
	Font FONT_ARIAL_BOLD_24  = new Font("Arial", Font.BOLD, 24);
	
	// Ends with a separator: template file names are appended to it.
	String PATH_TEMPLATES    = CL_Path.getDefault() + "Templates" + File.separator;
	String PATH_LOG          = CL_Path.getDefault() + "log.txt";
	
	String VERSION           = "1.0";
}
