/*
 * Keeps trial and blocking state in the user-root Preferences node: the first-run day and year, a
 * trial block flag, a pirate flag and an HTTP flag. insertKEYS must run before verifyKEYS, which
 * parses the stored day and year to return the days left in a thirty-day trial and writes a
 * lasting block once none remain. The pirate and HTTP flags hold plain "BLOCK" or "OK" values,
 * read back by their is methods.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants {
	
    public static void insertKEYS() {
        GregorianCalendar calendar = new GregorianCalendar();
        Preferences p = Preferences.userRoot();

        // Values are written only while absent, so later runs never move the trial start.
        if (p.get("UWKEY", "").equals("")) {
            p.put("UWKEY",  calendar.get(Calendar.DAY_OF_YEAR) + "");
        }
        
        if (p.get("UWYEARKEY", "").equals("")) {
            p.put("UWYEARKEY",  calendar.get(Calendar.YEAR) + "");
        } 
    }
    
    public static int verifyKEYS() {
        GregorianCalendar calendar = new GregorianCalendar();
        int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
        Preferences p = Preferences.userRoot();
        
        // Once blocked, the result stays 0 without looking at the dates.
        if (p.get("UWOKKEY", "").equals("BLOCK")) {
            return 0;
        }
        
        if (calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("UWYEARKEY", ""))){
        	// Same year: 30 minus the days since the start; a start on day 100 checked on day 115
        	// gives 15.
        	if ((30-NowDay)+Integer.parseInt(p.get("UWKEY", "")) > 0 ){
        		return (30-NowDay)+Integer.parseInt(p.get("UWKEY", ""));
        	}
        }
        
        if (calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("UWYEARKEY", ""))){
        	// A later year counts today as its day plus 365; a start on day 360 checked on day 5
        	// of the next year gives 30 - 370 + 360 = 20.
        	if ((30-(NowDay+365))+Integer.parseInt(p.get("UWKEY", "")) > 0 ){
        		return (30-(NowDay+365))+Integer.parseInt(p.get("UWKEY", ""));
        	}
        }

        // A count that has reached zero, or a current year earlier than the stored one, writes the
        // block, so later calls return 0 at once.
        p.put("UWOKKEY", "BLOCK");
        return 0;
    }
    
    public static boolean isPirate() {       
        Preferences p = Preferences.userRoot();
        
        // Any value other than "BLOCK", including a missing key, means not blocked.
        if (p.get("UWPIRATEKEY", "").equals("BLOCK")) {
            return true;
        }else
        	return false;

    }
    
    public static void unblockPirate() {        
        Preferences p = Preferences.userRoot();
        p.put("UWPIRATEKEY", "OK");
    }
    
    public static void blockPirate() {        
        Preferences p = Preferences.userRoot();
        p.put("UWPIRATEKEY", "BLOCK");
    }    
    
    public static void blockHTTP() {        
        Preferences p = Preferences.userRoot();
        p.put("UWHTTPKEY", "BLOCK");
    }
    
    public static void unblockHTTP() {        
        Preferences p = Preferences.userRoot();
        p.put("UWHTTPKEY", "OK");
    }
    
    public static boolean isBlockHTTP() {       
        Preferences p = Preferences.userRoot();
        
        if (p.get("UWHTTPKEY", "").equals("BLOCK")) {
            return true;
        }else
        	return false;

    }
}
