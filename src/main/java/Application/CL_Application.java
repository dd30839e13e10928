package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import Upgrade.CL_AutomaticUpgradeThread;

/**
 * The start: the main window, at the bounds it had when it was last closed, behind the licence
 * dialog, and the automatic version check.
 */
public class CL_Application
{
	public static String m_sLang              = "EN";
	public static CL_Controller m_controller  = null;
	
	public static void main(String[] _args)
	{
		m_sLang      = CL_Parameters.get("LANGUAGE");
		m_controller = new CL_Controller();
		m_controller.setBounds(Integer.parseInt(CL_Parameters.get("APPX")), Integer.parseInt(CL_Parameters.get("APPY")), Integer.parseInt(CL_Parameters.get("APPWIDTH")), Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
		
		CL_LicenceDialog licenceDlg = new CL_LicenceDialog();
		licenceDlg.start();
		
		new CL_AutomaticUpgradeThread(true);
	}
}
