package Options;

import Application.CL_TestProgram;
import Application.Model.CL_Parameters;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CL_OptionsDialogTest
{
	// The tempo set in Options is kept for the next dialog; what is not a number is not kept.
	@Test
	public void optionsKeepTheTempo() throws Exception
	{
		CL_TestProgram.start();
		try
		{
			setTempo("5");
			assertEquals(5, new CL_OptionsDialog().getTempo());
			setTempo("five");
			assertEquals(5, new CL_OptionsDialog().getTempo());
		}
		finally
		{
			CL_Parameters.set("TEMPO", "0");
		}
	}
	
	private static void setTempo(String _sTempo) throws Exception
	{
		CL_OptionsDialog dlg = new CL_OptionsDialog();
		SwingUtilities.invokeAndWait(() ->
		{
			CL_TestProgram.textField(dlg, 0).setText(_sTempo);
			CL_TestProgram.button(dlg, "Save").doClick();
		});
	}
}
