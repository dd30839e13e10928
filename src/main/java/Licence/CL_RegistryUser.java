package Licence;

import java.util.prefs.Preferences;

/**
 * The registered user and code, kept beside the trial keys of CL_Registry.
 */
public class CL_RegistryUser
{
	public static boolean isLicenceOK = false;
	
	// ==========================================
	// VERIFY KEYS
	// ==========================================
	// Description : Checks the stored user and code
	public static boolean verifyKEYS()
	{
		isLicenceOK = CL_Licence.controlLicence(null, getUser(), Preferences.userRoot().get("UWCODEKEY", ""));
		return isLicenceOK;
	}
	
	// ==========================================
	// INSERT KEYS
	// ==========================================
	public static void insertKEYS(String _sUser, String _sCode)
	{
		Preferences p = Preferences.userRoot();
		p.put("UWUSERKEY", _sUser);
		p.put("UWCODEKEY", _sCode);
	}
	
	public static String getUser() {return Preferences.userRoot().get("UWUSERKEY", "");}
}
