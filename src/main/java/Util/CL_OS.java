/*
 * Tells whether the running system reports a name starting with "windows", in any case.
 */
package Util;

public class CL_OS
{
	// ==========================================
	// IS WINDOWS
	// ==========================================
	public static boolean isWindows()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}
}
