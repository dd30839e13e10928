/*
 * Thin wrappers that pass their arguments straight to JOptionPane, so each dialog is modal and
 * blocks the calling thread until the user answers.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class CL_OptionPane
{
	// ==========================================
	// SHOW MESSAGE DIALOG
	// ==========================================
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}
	
	// ==========================================
	// SHOW CONFIRM DIALOG
	// ==========================================
	// Description : Returns the answer, as JOptionPane does
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOptions)
	{
		// The result is one of JOptionPane's option constants, such as YES_OPTION, or
		// CLOSED_OPTION when the dialog is closed without an answer.
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOptions);
	}
}
