/*
 * Builds a fixed-size modal dialog of two empty labels at construction, and fills them in
 * initialize: the version first, then either the registered user or the trial count from
 * CL_Registry.verifyKEYS. initialize has to run before the dialog is shown, or both labels stay
 * empty.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Shows the version and the licence state: the registered user, or the trial days left.
 */
public class CL_AboutDialog extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;
	private JLabel m_lblVersion                = CL_AWT.createLabel300("");
	private JLabel m_lblLicence                = CL_AWT.createLabel300("");
	
	public CL_AboutDialog()
	{
		setTitle(CL_Translations.translateByID(9, CL_Application.m_sLang));
		setModal(true);
		getContentPane().setLayout(new GridLayout(2, 1, 3, 3));
		getContentPane().add(m_lblVersion);
		getContentPane().add(m_lblLicence);
		setSize(350, 120);
		setResizable(false);
	}
	
	// ==========================================
	// INITIALIZE
	// ==========================================
	public void initialize()
	{
		m_lblVersion.setText(" " + CL_Translations.translateByID(64, CL_Application.m_sLang) + " " + VERSION);
		// The flag is read here, not checked again, so the dialog shows the state stored by the
		// last call that set it.
		if (CL_RegistryUser.isLicenceOK) m_lblLicence.setText(" " + CL_Translations.translateByID(65, CL_Application.m_sLang) + " " + CL_RegistryUser.getUser());
		else                             m_lblLicence.setText(" " + CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang));
		// The dialog is centred on the main window at each initialize, so it follows that window
		// if it has moved.
		setLocationRelativeTo(CL_Application.m_controller);
	}
}
