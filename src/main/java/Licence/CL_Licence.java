/*
 * Checks a user name and code pair. For names longer than ten characters it builds four sums from
 * the character values, joins them with hyphens, passes the result through CL_ABC.convert and
 * compares it with the entered code. A matching pair whose name does not start with "UW" does not
 * return true: a parameter and a preferences flag are set, a dialog is shown for thirty seconds
 * and the process exits.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants{
	
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
    	int charCode;
    	String strCodeEntered = "";
    	int intCodeEntered1 = 0;
    	int intCodeEntered2 = 0;   	
    	int intCodeEntered3 = 0;
    	int intCodeEntered4 = 0;
    	
    	// Names of ten characters or fewer are rejected without computing anything.
    	if (_user.length() > 10){
    		// Derive the expected code from the characters of the user name
    		for(int i=0; i<_user.length(); i++){
    			charCode = _user.charAt(i);
    			// Each loop adds a fixed base plus a weighted remainder for every character; for
    			// example 'A' (65) adds (65 % 2) * 8 + 45 = 53 here.
    			intCodeEntered1 = intCodeEntered1 + ((charCode % 2) * 8) + 45;
    		}
    		for(int i=0; i<_user.length(); i++){
    			charCode = _user.charAt(i);
    			intCodeEntered2 = intCodeEntered2 + ((charCode % 4) * 4) + 89;
    		}
    		for(int i=0; i<_user.length(); i++){
    			charCode = _user.charAt(i);
    			intCodeEntered3 = intCodeEntered3 + ((charCode % 3) * 7) + 73;
    		}
    		for(int i=0; i<_user.length(); i++){
    			charCode = _user.charAt(i);
    			intCodeEntered4 = intCodeEntered4 + ((charCode % 8) * 6) + 66;
    		}
    		
    		strCodeEntered = intCodeEntered1 +"-"+ intCodeEntered2 +"-"+ intCodeEntered3 +"-"+ intCodeEntered4;

    		strCodeEntered = CL_ABC.convert(strCodeEntered);
    		
    		// Concatenating with "" turns a null code into the text "null" rather than throwing.
    		String strCode = _code + "";
			if (strCode.equals(strCodeEntered)){	
				if (_user.startsWith("UW") == false){
					CL_Parameters.set("TRYS", "true");
					
					CL_Registry.blockPirate();
					
					if (_licenceDlg != null) {
						_licenceDlg.setVisible(false);
					}
					
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					// Calling update with getGraphics paints the dialog at once, before the sleep
					// below blocks the calling thread.
					piratesDlg.setVisible(true); piratesDlg.update(piratesDlg.getGraphics());
					
					try {
						// The calling thread sleeps 30000 ms; if that is the event thread, the
						// interface stays frozen until the exit.
						Thread.sleep(30000);
					} catch (InterruptedException e) {
					}
					
					piratesDlg.setVisible(false);
			    	
					System.exit(0);
				}
				return true;
			}else
	    		return false;	    	
		}else
			return false;
	}
}
