package Application.Model;

import Util.CL_Path;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * The program's settings. A value the program sets is kept in the user's preferences, beside the
 * licence keys; a value never set comes from parameters.properties in the program folder.
 */
public class CL_Parameters
{
	// ==========================================
	// GET
	// ==========================================
	public static String get(String _sName)
	{
		// The defaults file is read only for a value the program never set.
		String sValue = Preferences.userRoot().get("UW" + _sName, null);
		return sValue != null ? sValue : load("parameters.properties").getProperty(_sName, "");
	}
	
	// ==========================================
	// SET
	// ==========================================
	public static void set(String _sName, String _sValue)
	{
		Preferences.userRoot().put("UW" + _sName, _sValue);
	}
	
	// ==========================================
	// LOAD
	// ==========================================
	// Description : Reads a UTF-8 file of "name=value" lines of the program folder; empty when it
	// cannot be read
	static Properties load(String _sFile)
	{
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(CL_Path.getDefault() + _sFile), "UTF-8"))
		{
			p.load(r);
		}
		catch (Exception e) {}
		return p;
	}
}
