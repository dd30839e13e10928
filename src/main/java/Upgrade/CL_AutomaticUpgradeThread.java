package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 * Reads the latest version from the update server (the UPGRADE parameter) and tells whether a
 * newer one is there. The automatic check speaks only of a newer version; the one the user asks
 * for always answers, errors included.
 */
public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
	private boolean m_bAutomatic = false;
	
	public CL_AutomaticUpgradeThread(boolean _bAutomatic)
	{
		m_bAutomatic = _bAutomatic;
		start();
	}
	
	public void run()
	{
		String sMessage = null;
		try (InputStream is = new URL(CL_Parameters.get("UPGRADE")).openStream())
		{
			String sLatest = new String(is.readAllBytes(), StandardCharsets.UTF_8).trim();
			if (isNewer(sLatest, VERSION))  sMessage = CL_Translations.translateByID(66, CL_Application.m_sLang) + " " + sLatest;
			else if (!m_bAutomatic)         sMessage = CL_Translations.translateByID(67, CL_Application.m_sLang) + " " + VERSION;
		}
		catch (Exception e)
		{
			if (!m_bAutomatic) sMessage = CL_Translations.translateByID(68, CL_Application.m_sLang) + " " + e.getMessage();
		}
		
		if (sMessage != null) CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(sMessage), CL_Application.m_controller.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
	
	// ==========================================
	// IS NEWER
	// ==========================================
	// Description : Compares dotted version numbers part by part: "1.10" is newer than "1.9"
	static boolean isNewer(String _sLatest, String _sCurrent)
	{
		String[] latest  = _sLatest.split("\\.");
		String[] current = _sCurrent.split("\\.");
		for (int i=0; i<Math.max(latest.length, current.length); i++)
		{
			int iLatest  = i < latest.length  ? Integer.parseInt(latest[i])  : 0;
			int iCurrent = i < current.length ? Integer.parseInt(current[i]) : 0;
			if (iLatest != iCurrent) return iLatest > iCurrent;
		}
		return false;
	}
}
