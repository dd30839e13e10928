/*
 * Tests how templates turn page text into table rows, all on the one program that
 * CL_TestProgram.start opens for every test, so they share its controller, its CL_Config and its
 * table. A test writes a template into Templates/ or takes example.txt, chooses it in the toolbar,
 * then either lets the page load fill the table or passes text straight to whenLoadingIsSuccess,
 * extractDatasFromBloc or setDatasDetailsFromBloc. Phase 1 is set when the loaded page must fill
 * the table, and the tests wait for phase 4; phase 4 is set first when they feed the text
 * themselves.
 */
package Config;

import Application.CL_TestProgram;
import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

import Constants.CL_Constants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CL_ConfigTest implements CL_Constants
{
	// Choosing the example template opens the sample site, and each entry of the page comes in as
	// a row; the same page again adds no row.
	@Test
	public void choosingATemplateFillsTheTable() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		CL_PanelDatas datas      = controller.getPanelDatas();
		controller.setPhase(1);
		CL_TestProgram.chooseTemplate("example.txt");
		// Extraction runs off the test thread, so the row count and the phase are polled instead
		// of read at once.
		CL_TestProgram.waitFor(() -> datas.getRowCount() == 4 && controller.getPhase() == 4);
		
		assertEquals("Red chair", datas.getData(0, 1));
		assertEquals("45 EUR", datas.getData(0, 2));
		assertEquals("http://localhost:8765/site/detail1.html", datas.getData(0, 3));
		assertEquals("White shelf", datas.getData(3, 1));
		
		// The reload goes back through phase 1 so the same page is extracted again; the count
		// stays 4 because rows already in the table are not added twice.
		controller.setPhase(1);
		controller.getPanelWebBrowser().reloadPage();
		CL_TestProgram.waitFor(() -> controller.getPhase() == 4);
		assertEquals(4, datas.getRowCount());
		
		// A line that differs from a row only by an empty value is a row of its own.
		controller.setPhase(4);
		CL_TestProgram.chooseTemplate(CL_TestProgram.writeTemplate("test_empty.txt",
			"URL [P1]about:blank[/P1]\nPAGE_SECTIONS_SEPARATOR [P1]#[/P1]\n" +
			"###START_PAGE_COLUMN [P1]L[/P1][P2][/P2]\nREGEX [P1][A-Z][/P1]\n###END_PAGE_COLUMN\n" +
			"###START_PAGE_COLUMN [P1]N[/P1][P2][/P2]\nREGEX [P1][0-9][/P1]\n###END_PAGE_COLUMN\n"));
		// Split on '#', the sections are "A1", "A", "B" and "B2", giving the rows A;1, A;(empty),
		// B;(empty) and B;2, all four distinct.
		String sPage = "#A1#A#B#B2";
		controller.whenLoadingIsSuccess(sPage);
		controller.whenLoadingIsSuccess(sPage);
		assertEquals(4, datas.getRowCount());
		assertEquals("", datas.getData(1, 2));
	}
	
	// Each command on one block, one column a command, and the empty default; with ISDEBUG the
	// block and each result go to the log file.
	@Test
	public void commandRules() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		controller.setPhase(4);
		// Each column() call is one column, so the results come back in the order of the calls;
		// REGEX_NUMBER is declared once and then named inside REGEX and REGEX1.
		CL_TestProgram.chooseTemplate(CL_TestProgram.writeTemplate("test_rules.txt",
			"URL [P1]about:blank[/P1]\n" +
			"ISDEBUG [P1]true[/P1][P2]ALL_COLUMNS[/P2]\n" +
			"REGEX_NUMBER [P1][0-9]+[/P1]\n" +
			"PAGE_SECTIONS_SEPARATOR [P1]#[/P1]\n" +
			column("REGEX [P1]REGEX_NUMBER[/P1]") +
			column("REGEX1 [P1]<b>[/P1][P2]REGEX_NUMBER[/P2][P3] EUR[/P3]") +
			column("REGEXN [P1]<i>[/P1][P2][a-z]+[/P2][P3]</i>[/P3]") +
			column("FIRST [P1]2[/P1]") +
			column("LAST [P1]2[/P1]") +
			column("PREVIOUS [P1]<b>[/P1]") +
			column("NEXT [P1]EUR[/P1]") +
			column("REPLACE [P1]<i>[/P1][P2][/P2]\nREPLACE [P1]  [/P1][P2] [/P2]") +
			column("DELETE [P1]<b>[/P1]") +
			column("LEFT [P1]4[/P1]\nADDATBEGIN [P1]x[/P1]\nADDATEND [P1]y[/P1]") +
			column("RIGHT [P1]100[/P1]") +
			column("SUBSTRING [P1]<i>[/P1][P2]</i>[/P2]") +
			column("REGEX [P1]nothing here[/P1]\nADDATBEGIN [P1]x[/P1]") +
			column("LEFT [P1]two[/P1]")));
		CL_Config config = controller.getConfig();
		
		// Tabs in the block become spaces before the commands run, so "\t \t " becomes four
		// spaces. LEFT 4 gives "Item", and then x and y go around it. RIGHT 100 returns the whole
		// block because the block is shorter. A REGEX with no match gives the default N/A, and its
		// ADDATBEGIN is not applied. LEFT with "two" also gives N/A. Each value ends with ';'.
		assertEquals("12;34;ab cd;Item 12;<i>cd</i> tail;Item 12;<i>ab</i> <i>cd</i>    tail;Item 12 <b>34 EUR ab</i> cd</i> tail;Item 12 34 EUR <i>ab</i> <i>cd</i>    tail;xItemy;Item 12 <b>34 EUR <i>ab</i> <i>cd</i>    tail;<i>ab</i> <i>cd;N/A;N/A;",
			config.extractDatasFromBloc("Item 12 <b>34 EUR <i>ab</i> <i>cd</i>\t \t tail", controller.getPanelDatas()));
		
		String sLog = Files.readString(new File(PATH_LOG).toPath());
		assertTrue(sLog.contains("Item 12 <b>34 EUR <i>ab</i> <i>cd</i>    tail"));
		assertTrue(sLog.contains("===>REGEXN\n===>ab cd"));
		// ISDEBUG is a static flag, so it is turned off here or the tests after this one would
		// keep writing to the log.
		CL_Config.ISDEBUG = false;
	}
	
	// A template whose last block lacks its end marker loads, that block's last command included.
	@Test
	public void lastBlockWithoutEndMarkerLoads() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		CL_PanelDatas datas      = controller.getPanelDatas();
		controller.setPhase(4);
		String sHead = "URL [P1]about:blank[/P1]\n###START_PAGE_COLUMN [P1]L[/P1][P2][/P2]\nREGEX [P1][A-Z][/P1]\n";
		CL_TestProgram.chooseTemplate(CL_TestProgram.writeTemplate("test_unended_page.txt", sHead));
		// The block is never closed with ###END_PAGE_COLUMN, yet its REGEX still runs: "1A2"
		// yields "A".
		assertEquals("A;", controller.getConfig().extractDatasFromBloc("1A2", datas));
		
		CL_TestProgram.chooseTemplate(CL_TestProgram.writeTemplate("test_unended_details.txt",
			sHead + "###END_PAGE_COLUMN\n###START_PAGE_DETAILS_COLUMN [P1]D[/P1][P2][/P2]\nREGEX [P1][0-9][/P1]\n"));
		// addData returns the index of the new row, and the details of "x7" are written into that
		// row, in column 2 just after L.
		int iRow = datas.addData("A;");
		controller.getConfig().setDatasDetailsFromBloc("x7", iRow, datas);
		assertEquals("7", datas.getData(iRow, 2));
	}
	
	private static String column(String _sCommands)
	{
		// Every column is named C and has N/A as its default.
		return "###START_PAGE_COLUMN [P1]C[/P1][P2]N/A[/P2]\n" + _sCommands + "\n###END_PAGE_COLUMN\n";
	}
	
	// On the trial a page of 20 entries stops at 15 rows, with the message of id 14 once.
	@Test
	public void trialKeepsFifteenRows() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		controller.setPhase(4);
		CL_TestProgram.chooseTemplate("example.txt");
		// The table is emptied only after the choice, so the count below comes from this page
		// alone.
		controller.getPanelDatas().removeAllDatas();
		
		StringBuilder sPage = new StringBuilder("<html><body>");
		for (int i=0; i<20; i++) sPage.append("<div class=\"entry\"><h2>Item " + i + "</h2><span class=\"price\">" + i + " EUR</span></div>");
		// The extraction gets its own thread because the trial message is modal and blocks it
		// until the test answers OK.
		Thread extraction = new Thread(() -> controller.whenLoadingIsSuccess(sPage + "</body></html>"));
		extraction.start();
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("The trial version keeps the first 15 rows only."), "OK");
		extraction.join(30000);
		
		assertFalse(extraction.isAlive());
		assertEquals(15, controller.getPanelDatas().getRowCount());
		// The rows kept are the first entries in page order, Item 0 to Item 14.
		assertEquals("Item 14", controller.getPanelDatas().getData(14, 1));
	}
}
