package WebBrowser;

import Application.CL_TestProgram;
import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CL_PanelWebBrowserTest
{
	private static final String SITE = "http://localhost:8765/site/";
	
	// Extract with MODE_NAVIGATION_BUTTON 1 walks the first page, then the next one found by
	// PAGE_NAVIGATION_NEXT (a relative address), with the menus off during the walk.
	@Test
	public void extractWalksEveryPage() throws Exception
	{
		CL_Controller controller = openPage("example.txt", SITE + "list1.html");
		CL_PanelDatas datas      = controller.getPanelDatas();
		
		CL_TestProgram.press("Extract");
		CL_TestProgram.waitFor(() -> !CL_TestProgram.isEnabled("Save"));
		CL_TestProgram.waitFor(() -> CL_TestProgram.isEnabled("Save") && datas.getRowCount() == 7);
		assertEquals("Red chair", datas.getData(0, 1));
		assertEquals("Grey bed", datas.getData(6, 1));
		assertEquals(SITE + "list2.html", controller.getStatusBar().getText());
	}
	
	// MODE_NAVIGATION_BUTTON 2 with MODE_NAVIGATION_LINK 2: Extract runs the found javascript: link
	// and the next page's rows come in; Back and Forward move through the history.
	@Test
	public void extractRunsTheScriptLinkAndHistoryMoves() throws Exception
	{
		CL_Controller controller = openPage(CL_TestProgram.writeTemplate("test_script.txt", template(2, 2, "Next page", "<a class=\"script\" href=\"")), SITE + "list1.html");
		
		CL_TestProgram.press("Extract");
		CL_TestProgram.waitFor(() -> controller.getPanelDatas().getRowCount() == 3 && controller.getPhase() == 4);
		assertEquals("Black sofa", controller.getPanelDatas().getData(0, 1));
		assertEquals(SITE + "list2.html", controller.getStatusBar().getText());
		
		CL_TestProgram.press("Back");
		CL_TestProgram.waitFor(() -> controller.getStatusBar().getText().equals(SITE + "list1.html"));
		CL_TestProgram.press("Forward");
		CL_TestProgram.waitFor(() -> controller.getStatusBar().getText().equals(SITE + "list2.html"));
	}
	
	// Without PAGE_NAVIGATION_CONDITION in the page there is no next page; MODE_NAVIGATION_BUTTON 3
	// reloads the page and extracts it.
	@Test
	public void noNextPageWithoutTheConditionAndReloadExtracts() throws Exception
	{
		CL_Controller controller = openPage(CL_TestProgram.writeTemplate("test_reload.txt", template(3, 1, "No such text", "<a class=\"next\" href=\"")), SITE + "list1.html");
		
		assertFalse(controller.getPanelWebBrowser().clickNextPage());
		CL_TestProgram.press("Extract");
		CL_TestProgram.waitFor(() -> controller.getPanelDatas().getRowCount() == 4 && controller.getPhase() == 4);
		assertEquals(SITE + "list1.html", controller.getStatusBar().getText());
	}
	
	// Chooses the template with no extraction pending, and waits for its page with an empty table.
	private static CL_Controller openPage(String _sTemplate, String _sURL) throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		controller.setPhase(4);
		controller.getStatusBar().setText("");
		CL_TestProgram.chooseTemplate(_sTemplate);
		CL_TestProgram.waitFor(() -> controller.getStatusBar().getText().equals(_sURL));
		controller.getPanelDatas().removeAllDatas();
		return controller;
	}
	
	private static String template(int _iButton, int _iLink, String _sCondition, String _sNext)
	{
		return "URL [P1]" + SITE + "list1.html[/P1]\n" +
			"PAGE_SECTIONS_SEPARATOR [P1]<div class=\"entry\">[/P1]\n" +
			"MODE_NAVIGATION_BUTTON [P1]" + _iButton + "[/P1]\n" +
			"MODE_NAVIGATION_LINK [P1]" + _iLink + "[/P1]\n" +
			"PAGE_NAVIGATION_CONDITION [P1]" + _sCondition + "[/P1]\n" +
			"PAGE_NAVIGATION_NEXT [P1]" + _sNext + "[/P1][P2][^\"]+[/P2][P3]\">[/P3]\n" +
			"###START_PAGE_COLUMN [P1]NAME[/P1][P2]N/A[/P2]\n" +
			"REGEX1 [P1]<h2>[/P1][P2][^<]+[/P2][P3]</h2>[/P3]\n" +
			"###END_PAGE_COLUMN\n";
	}
}
