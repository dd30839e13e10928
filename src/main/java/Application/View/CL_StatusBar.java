package Application.View;

import Constants.CL_Constants;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The strip at the bottom of the main window; the browser shows the loaded address in it.
 */
public class CL_StatusBar extends JLabel implements CL_Constants
{
	private static final long serialVersionUID = 1L;
	
	public CL_StatusBar()
	{
		super(" ");
		setFont(FONT_ARIAL_PLAIN_13);
		setBorder(BorderFactory.createLoweredBevelBorder());
	}
}
