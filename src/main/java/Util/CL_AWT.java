/*
 * Factory methods for the dialogs' widgets. Each sets FONT_ARIAL_PLAIN_13, and the fixed-width
 * ones pin the preferred width while keeping the height Swing computes for that font.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Builds the labels, fields and buttons of the dialogs, in the program's font.
 */
public class CL_AWT implements CL_Constants
{
	// ==========================================
	// CREATE LABEL
	// ==========================================
	public static JLabel createLabel(String _sText)
	{
		JLabel label = new JLabel(_sText);
		label.setFont(FONT_ARIAL_PLAIN_13);
		return label;
	}
	
	public static JLabel createLabel300(String _sText)
	{
		JLabel label = createLabel(_sText);
		// The height is read after the font is set, so it fits that font; only the width is forced
		// to 300.
		label.setPreferredSize(new Dimension(300, label.getPreferredSize().height));
		return label;
	}
	
	// ==========================================
	// CREATE TEXT FIELD
	// ==========================================
	public static JTextField createTextField300()
	{
		JTextField field = new JTextField();
		field.setFont(FONT_ARIAL_PLAIN_13);
		field.setPreferredSize(new Dimension(300, field.getPreferredSize().height));
		return field;
	}
	
	// ==========================================
	// CREATE BUTTON
	// ==========================================
	public static JButton createButton200(ActionListener _listener, String _sText)
	{
		JButton button = new JButton(_sText);
		button.setFont(FONT_ARIAL_PLAIN_13);
		button.setPreferredSize(new Dimension(200, button.getPreferredSize().height));
		// The listener is attached here, so the caller's actionPerformed gets the click;
		// CL_OptionsDialog passes itself.
		button.addActionListener(_listener);
		return button;
	}
}
