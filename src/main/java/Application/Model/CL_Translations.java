package Application.Model;

/**
 * The texts of the program, one file a language under Translations/, a line "id=text" each.
 */
public class CL_Translations
{
	// ==========================================
	// TRANSLATE BY ID
	// ==========================================
	// Description : The text with that id, or "" when the language or the id is missing
	public static String translateByID(int _iID, String _sLang)
	{
		return CL_Parameters.load("Translations/" + _sLang + ".properties").getProperty(_iID + "", "");
	}
}
