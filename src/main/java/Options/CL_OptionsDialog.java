/*
 * A modal dialog with one text field for the tempo. getTempo reads the tempo from the TEMPO
 * parameter, and the button handler writes it back after checking it. The field is filled from the
 * stored value at construction and again after every button press.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sets the tempo: the pause in seconds between detail pages, kept as the TEMPO parameter.
 */
public class CL_OptionsDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 1L;
	private JTextField m_txtTempo              = null;
	
	public CL_OptionsDialog()
	{
		setTitle(CL_Translations.translateByID(12, CL_Application.m_sLang));
		setModal(true);
		
		JPanel pnl = new JPanel();
		pnl.add(CL_AWT.createLabel300(CL_Translations.translateByID(63, CL_Application.m_sLang)));
		pnl.add(m_txtTempo = CL_AWT.createTextField300());
		pnl.add(CL_AWT.createButton200(this, CL_Translations.translateByID(18, CL_Application.m_sLang)));
		getContentPane().add(pnl);
		m_txtTempo.setText(getTempo() + "");
		
		setSize(350, 150);
		setResizable(false);
	}
	
	// ==========================================
	// SAVE
	// ==========================================
	// Description : Keeps a whole number of seconds, 0 or more; other input is put back
	public void actionPerformed(ActionEvent _e)
	{
		// Example: "5" is stored and the dialog hides. "-2" or "abc" is not stored and the dialog
		// stays open. In every case the field is then reset to the stored value.
		try
		{
			if (Integer.parseInt(m_txtTempo.getText().trim()) >= 0)
			{
				CL_Parameters.set("TEMPO", m_txtTempo.getText().trim());
				setVisible(false);
			}
		}
		catch (NumberFormatException e) {}
		m_txtTempo.setText(getTempo() + "");
	}
	
	// ==========================================
	// GET TEMPO
	// ==========================================
	public int getTempo()
	{
		// A TEMPO that is unset (an empty string) or not a whole number gives 0 seconds instead of
		// an error.
		try                                {return Integer.parseInt(CL_Parameters.get("TEMPO"));}
		catch (NumberFormatException e)    {return 0;}
	}
}
