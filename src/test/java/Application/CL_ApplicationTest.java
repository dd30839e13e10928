package Application;

import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;
import Application.View.CL_StatusBar;

import WebBrowser.CL_PanelWebBrowser;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CL_ApplicationTest
{
	// The start: the licence dialog on a fresh trial, its trial button, then the main window; it is
	// made without a Templates folder too.
	@Test
	public void startShowsTheMainWindowAfterTheTrialButton() throws Exception
	{
		CL_TestProgram.start();
		
		assertTrue(CL_Application.m_controller.isShowing());
		JComboBox<?> cbo = (JComboBox<?>)CL_TestProgram.find(CL_Application.m_controller, c -> c instanceof JComboBox);
		assertEquals("NO_CONFIG", cbo.getItemAt(0));
		assertTrue(cbo.getItemAt(1).toString().contains("(http://localhost:8765/site/list1.html)"));
		assertNotNull(CL_TestProgram.find(CL_Application.m_controller, c -> c instanceof CL_PanelWebBrowser));
		assertNotNull(CL_TestProgram.find(CL_Application.m_controller, c -> c instanceof CL_PanelDatas));
		assertNotNull(CL_TestProgram.find(CL_Application.m_controller, c -> c instanceof CL_StatusBar));
		
		// Without a Templates folder the main window is still made, with NO_CONFIG alone.
		File fTemplates = new File("Templates"), fHidden = new File("target/Templates");
		assertTrue(fTemplates.renameTo(fHidden));
		try
		{
			CL_Controller controller = new CL_Controller();
			assertEquals(1, ((JComboBox<?>)CL_TestProgram.find(controller, c -> c instanceof JComboBox)).getItemCount());
			controller.dispose();
		}
		finally {assertTrue(fHidden.renameTo(fTemplates));}
	}
}
