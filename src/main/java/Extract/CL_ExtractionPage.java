package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;

/**
 * The page walk of MODE_NAVIGATION_BUTTON 1: the current page is extracted, then each next page,
 * until there is no next page or the walk is stopped.
 */
public class CL_ExtractionPage
{
	protected volatile boolean m_bStop = false;
	
	// ==========================================
	// START
	// ==========================================
	public void start()
	{
		m_bStop = false;
		new Thread(() ->
		{
			CL_Controller controller = CL_Application.m_controller;
			controller.setMenusEnabled(false, true);
			
			controller.setPhase(2);
			controller.getPanelWebBrowser().reloadPage();
			waitForPage();
			
			while (!m_bStop)
			{
				controller.setPhase(2);
				if (!controller.getPanelWebBrowser().clickNextPage()) break;
				waitForPage();
			}
			
			controller.setMenusEnabled(true, true);
		}).start();
	}
	
	public void stopExtraction() {m_bStop = true;}
	
	// ==========================================
	// WAIT FOR PAGE
	// ==========================================
	// Description : Waits until the controller has parsed the page (phase 4) or the walk is stopped
	protected void waitForPage()
	{
		while (!m_bStop && CL_Application.m_controller.getPhase() != 4)
			try {Thread.sleep(100);} catch (InterruptedException e) {}
	}
}
