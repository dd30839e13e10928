package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import javax.swing.JDialog;

/**
 * The notice shown before the program ends on a licence that is not valid.
 */
public class CL_PiratesDlg extends JDialog
{
	private static final long serialVersionUID = 1L;
	
	public CL_PiratesDlg()
	{
		getContentPane().add(CL_AWT.createLabel("  " + CL_Translations.translateByID(69, CL_Application.m_sLang) + "  "));
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
}
