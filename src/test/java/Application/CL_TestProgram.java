package Application;

import Application.Controller.CL_Controller;

import Licence.CL_LicenceDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * Starts the program once for all tests, as a user does: the stand-in server of stubs/, then
 * CL_Application.main on a fresh trial, then the trial button of the licence dialog. Also finds
 * and answers the dialogs the program opens.
 */
public class CL_TestProgram
{
	public static synchronized CL_Controller start() throws Exception
	{
		if (CL_Application.m_controller != null) return CL_Application.m_controller;
		
		startServer("1.0", 8765);
		Preferences p = Preferences.userRoot();
		for (String sKey : p.keys()) p.remove(sKey);
		p.put("UWTEMPO", "0");
		
		CL_Application.main(new String[0]);
		CL_LicenceDialog licenceDlg = (CL_LicenceDialog)waitForWindow(w -> w instanceof CL_LicenceDialog);
		SwingUtilities.invokeLater(() -> button(licenceDlg, "30 days left in the trial").doClick());
		waitFor(() -> CL_Application.m_controller.isShowing());
		return CL_Application.m_controller;
	}
	
	// Starts the stand-in server unless something already listens on the port; it ends with the JVM.
	public static Process startServer(String _sVersion, int _iPort) throws Exception
	{
		if (isListening(_iPort)) return null;
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StandInServer.java", _sVersion, _iPort + "").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		waitFor(() -> isListening(_iPort));
		return server;
	}
	
	private static boolean isListening(int _iPort)
	{
		try (Socket s = new Socket("localhost", _iPort)) {return true;}
		catch (Exception e) {return false;}
	}
	
	// Chooses a template in the combo box of the toolbar, as a user does. A template written
	// after the start is added to the box as refreshFiles would list it at the next start.
	@SuppressWarnings("unchecked")
	public static void chooseTemplate(String _sFile) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			JComboBox<String> cbo = (JComboBox<String>)find(CL_Application.m_controller, c -> c instanceof JComboBox);
			for (int i=0; i<cbo.getItemCount(); i++)
				if (cbo.getItemAt(i).startsWith(_sFile + " (")) {cbo.setSelectedIndex(i); return;}
			cbo.addItem(_sFile + " (" + CL_Application.m_controller.getConfig().getURLByFile(_sFile) + ")");
			cbo.setSelectedIndex(cbo.getItemCount() - 1);
		});
	}
	
	// Writes a template into Templates/; it is removed when the JVM ends.
	public static String writeTemplate(String _sFile, String _sText) throws Exception
	{
		File f = new File("Templates", _sFile);
		Files.writeString(f.toPath(), _sText);
		f.deleteOnExit();
		return _sFile;
	}
	
	// Presses a toolbar button, found by the name of its action.
	public static void press(String _sName) {press(CL_Application.m_controller, _sName);}
	
	// Presses a button without waiting: it may open a modal dialog.
	public static void press(Container _c, String _sName)
	{
		SwingUtilities.invokeLater(() -> button(_c, _sName).doClick());
	}
	
	public static boolean isEnabled(String _sName) {return button(CL_Application.m_controller, _sName).isEnabled();}
	
	public static void waitFor(BooleanSupplier _condition) throws InterruptedException
	{
		long lEnd = System.currentTimeMillis() + 30000;
		while (!_condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(100);
		}
	}
	
	public static Window waitForWindow(Predicate<Window> _test) throws InterruptedException
	{
		Window[] found = new Window[1];
		waitFor(() ->
		{
			for (Window w : Window.getWindows()) if (w.isShowing() && _test.test(w)) found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}
	
	// Waits for a dialog that shows a label holding the text.
	public static JDialog waitForDialog(String _sText) throws InterruptedException
	{
		return (JDialog)waitForWindow(w -> w instanceof JDialog && find(w, c -> c instanceof JLabel && ((JLabel)c).getText() != null && ((JLabel)c).getText().contains(_sText)) != null);
	}
	
	// Answers a dialog with one of its buttons ("OK", "Yes", "No", ...).
	public static void answer(JDialog _dlg, String _sButton) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> button(_dlg, _sButton).doClick());
		waitFor(() -> !_dlg.isShowing());
	}
	
	public static AbstractButton button(Container _c, String _sText)
	{
		return (AbstractButton)find(_c, c -> c instanceof AbstractButton && (_sText.equals(((AbstractButton)c).getText()) || ((AbstractButton)c).getAction() != null && _sText.equals(((AbstractButton)c).getAction().getValue(Action.NAME))));
	}
	
	public static JTextField textField(Container _c, int _iIndex)
	{
		int[] i = {0};
		return (JTextField)find(_c, c -> c instanceof JTextField && i[0]++ == _iIndex);
	}
	
	public static Component find(Container _c, Predicate<Component> _test)
	{
		for (Component c : _c.getComponents())
		{
			if (_test.test(c)) return c;
			if (c instanceof Container)
			{
				Component found = find((Container)c, _test);
				if (found != null) return found;
			}
		}
		return null;
	}
}
