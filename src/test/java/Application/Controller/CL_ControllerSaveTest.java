package Application.Controller;

import Application.CL_TestProgram;
import Application.Model.CL_Parameters;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CL_ControllerSaveTest
{
	// Save writes each row's columns 1 and on, each followed by ';', a line a row; the trial keeps
	// the rows; saving over the file asks first, and No leaves it as it was; a failed write is shown.
	@Test
	public void saveWritesTheTable() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		controller.setPhase(1);
		controller.getPanelDatas().removeAllDatas();
		CL_TestProgram.chooseTemplate("example.txt");
		CL_TestProgram.waitFor(() -> controller.getPanelDatas().getRowCount() == 4 && !controller.getPanelDatas().isMissingPageDetails());
		File file = new File("target/saved.csv").getAbsoluteFile();
		file.delete();
		
		save(file);
		CL_TestProgram.waitFor(() -> file.length() > 0 && CL_TestProgram.isEnabled("Save"));
		String sSaved = Files.readString(file.toPath());
		assertEquals("Red chair;45 EUR;http://localhost:8765/site/detail1.html;A wooden chair painted red.;", sSaved.split("\n")[0]);
		assertEquals(4, sSaved.split("\n").length);
		assertEquals(4, controller.getPanelDatas().getRowCount());
		assertEquals(file.getParent(), CL_Parameters.get("DIRECTORY"));
		
		controller.getPanelDatas().setData("changed", 0, 1);
		assertEquals(file.getParentFile(), save(file));
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("The file exists. Replace it?"), "No");
		assertEquals(sSaved, Files.readString(file.toPath()));
		
		// A write that fails when the rows are flushed, as on a full disk, is shown.
		save(new File("/dev/full"));
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("The file exists. Replace it?"), "Yes");
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("No space left on device"), "OK");
	}
	
	// An empty table is not saved: the message of id 20.
	@Test
	public void saveWithAnEmptyTableTellsSo() throws Exception
	{
		CL_Controller controller = CL_TestProgram.start();
		controller.getPanelDatas().removeAllDatas();
		CL_TestProgram.press("Save");
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("The table is empty."), "OK");
	}
	
	// Presses Save and chooses the file in the save dialog; returns the folder the dialog opened on.
	private static File save(File _file) throws Exception
	{
		CL_TestProgram.press("Save");
		JDialog dlg = (JDialog)CL_TestProgram.waitForWindow(w -> w instanceof JDialog && CL_TestProgram.find((JDialog)w, c -> c instanceof JFileChooser) != null);
		JFileChooser chooser = (JFileChooser)CL_TestProgram.find(dlg, c -> c instanceof JFileChooser);
		File fOpenedOn = chooser.getCurrentDirectory();
		SwingUtilities.invokeAndWait(() ->
		{
			chooser.setSelectedFile(_file);
			chooser.approveSelection();
		});
		return fOpenedOn;
	}
}
