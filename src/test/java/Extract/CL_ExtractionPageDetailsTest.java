package Extract;

import Application.CL_TestProgram;
import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CL_ExtractionPageDetailsTest
{
	// The rows of the example come in flagged, and the queue fills each one's DESCRIPTION from its
	// own detail page and clears its flag.
	@Test
	public void theQueueFillsTheDetailColumn() throws Exception
	{
		CL_PanelDatas datas = loadExample();
		
		assertEquals("A wooden chair painted red.", datas.getData(0, 4));
		assertEquals("A shelf of five white boards.", datas.getData(3, 4));
	}
	
	// Rows left flagged: Extract asks id 54, and Yes loads each of their pages in the browser and
	// fills them, with the menus back at the end.
	@Test
	public void extractWalksTheFlaggedRows() throws Exception
	{
		CL_PanelDatas datas = loadExample();
		for (int r : new int[] {1, 2})
		{
			datas.setData(Boolean.TRUE, r, 0);
			datas.setData("", r, 4);
		}
		
		CL_TestProgram.press("Extract");
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("Some rows lack their page details."), "Yes");
		CL_TestProgram.waitFor(() -> !datas.isMissingPageDetails() && CL_TestProgram.isEnabled("Save"));
		
		assertEquals("A round table with a blue top.", datas.getData(1, 4));
		assertEquals("A desk lamp with a green shade.", datas.getData(2, 4));
		assertEquals("http://localhost:8765/site/detail3.html", CL_TestProgram.start().getStatusBar().getText());
	}
	
	private static CL_PanelDatas loadExample() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		CL_PanelDatas datas      = controller.getPanelDatas();
		controller.setPhase(1);
		controller.getPanelDatas().removeAllDatas();
		CL_TestProgram.chooseTemplate("example.txt");
		CL_TestProgram.waitFor(() -> datas.getRowCount() == 4 && !datas.isMissingPageDetails());
		return datas;
	}
}
