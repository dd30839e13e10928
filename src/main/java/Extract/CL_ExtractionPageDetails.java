package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

import Config.CL_Config;

/**
 * The browser walk over the rows that still lack their page details: each flagged row's link is
 * loaded, and the controller fills that row (getPageIndex) from the loaded page.
 */
public class CL_ExtractionPageDetails extends CL_ExtractionPage
{
	private volatile int m_iPageIndex = 0;
	
	// ==========================================
	// START
	// ==========================================
	public void start()
	{
		m_bStop = false;
		new Thread(() ->
		{
			CL_Controller controller = CL_Application.m_controller;
			CL_PanelDatas datas      = controller.getPanelDatas();
			controller.setMenusEnabled(false, true);
			
			for (int r=0; r<datas.getRowCount() && !m_bStop; r++)
			{
				if (Boolean.TRUE.equals(datas.getDatas().getValueAt(r, 0)))
				{
					m_iPageIndex = r;
					controller.setPhase(2);
					controller.getPanelWebBrowser().setURL(datas.getData(r, CL_Config.ID_PAGE_DETAILS_COLUMN));
					waitForPage();
				}
			}
			
			controller.resetPageDetails();
			controller.setMenusEnabled(true, true);
		}).start();
	}
	
	public int getPageIndex() {return m_iPageIndex;}
}
