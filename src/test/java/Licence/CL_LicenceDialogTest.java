/*
 * Tests the licence dialog, the stored user keys, the activation answers and the trial day count
 * on the shared program. Each test that changes preferences or parameters puts them back in a
 * finally block, because the program and its stored state stay alive for the other tests.
 */
package Licence;

import Application.CL_TestProgram;
import Application.Model.CL_Parameters;

import IP.CL_IP;

import java.awt.Window;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CL_LicenceDialogTest
{
	// Save with an empty code does nothing; a code that does not match the user shows id 40 and the
	// dialog stays.
	@Test
	public void saveWithAWrongCodeIsRefused() throws Exception
	{
		CL_TestProgram.start();
		CL_LicenceDialog dlg = null;
		// Once the trial button is clicked, start leaves the licence dialog hidden but still among
		// the windows; the copy below is effectively final so the lambdas can use it.
		for (Window w : Window.getWindows()) if (w instanceof CL_LicenceDialog) dlg = (CL_LicenceDialog)w;
		CL_LicenceDialog licenceDlg = dlg;
		SwingUtilities.invokeAndWait(() -> licenceDlg.setVisible(true));
		
		CL_TestProgram.textField(licenceDlg, 0).setText("UWEN-SOMEONE-01");
		// With the code field empty no message opens, so the click can be waited on.
		SwingUtilities.invokeAndWait(() -> CL_TestProgram.button(licenceDlg, "Save").doClick());
		assertTrue(licenceDlg.isShowing());
		
		CL_TestProgram.textField(licenceDlg, 1).setText("AAA-BBB-CCC-DDD");
		// This press does not wait because the message it opens is modal.
		CL_TestProgram.press(licenceDlg, "Save");
		CL_TestProgram.answer(CL_TestProgram.waitForDialog("The user or the code is wrong."), "OK");
		assertTrue(licenceDlg.isShowing());
		assertFalse(CL_RegistryUser.isLicenceOK);
		// The dialog is hidden again so the later tests do not find it showing.
		SwingUtilities.invokeAndWait(() -> licenceDlg.setVisible(false));
	}
	
	// A stored user and code that do not check out leave the licence off.
	@Test
	public void storedKeysThatDoNotCheckOutLeaveTheTrial() throws Exception
	{
		CL_TestProgram.start();
		CL_RegistryUser.insertKEYS("UWEN-SOMEONE-01", "AAA-BBB-CCC-DDD");
		assertFalse(CL_RegistryUser.verifyKEYS());
		assertFalse(CL_RegistryUser.isLicenceOK);
	}
	
	// The stand-in always refuses: 9999; an answer that cannot be read: 9999; nothing listening:
	// 999999.
	@Test
	public void activationAnswers() throws Exception
	{
		CL_TestProgram.start();
		CL_IP.install("UWEN-SOMEONE-01", "AAA-BBB-CCC-DDD");
		// The local server on port 8765 answers "9999;9999", which is read as the count and the
		// max.
		assertEquals(9999, CL_IP.getCount());
		assertEquals(9999, CL_IP.getMax());
		
		String sActivation = CL_Parameters.get("ACTIVATION");
		try
		{
			// This page is HTML rather than two numbers, so the answer cannot be read.
			CL_Parameters.set("ACTIVATION", "http://localhost:8765/site/list1.html");
			CL_IP.install("UWEN-SOMEONE-01", "AAA-BBB-CCC-DDD");
			assertEquals(9999, CL_IP.getCount());
			
			// Nothing listens on port 1, so the connection fails and both values fall to 999999.
			CL_Parameters.set("ACTIVATION", "http://localhost:1/activation");
			CL_IP.install("UWEN-SOMEONE-01", "AAA-BBB-CCC-DDD");
			assertEquals(999999, CL_IP.getCount());
			assertEquals(999999, CL_IP.getMax());
		}
		finally
		{
			CL_Parameters.set("ACTIVATION", sActivation);
		}
	}
	
	// The trial counts 30 days from the day it was started; past them it blocks for good.
	@Test
	public void trialDaysLeft() throws Exception
	{
		CL_TestProgram.start();
		Preferences p = Preferences.userRoot();
		try
		{
			startTrialDaysAgo(10);
			// Started 10 days ago, the trial has 30 - 10 = 20 days left.
			assertEquals(20, CL_Registry.verifyKEYS());
			
			startTrialDaysAgo(31);
			assertEquals(0, CL_Registry.verifyKEYS());
			// Even after the start is moved back to 10 days ago, the result stays 0, so the block
			// outlives the date.
			startTrialDaysAgo(10);
			assertEquals(0, CL_Registry.verifyKEYS());
		}
		finally
		{
			// Clearing UWOKKEY and starting the trial today put the preferences back for the other
			// tests.
			p.remove("UWOKKEY");
			startTrialDaysAgo(0);
		}
	}
	
	private static void startTrialDaysAgo(int _iDays)
	{
		GregorianCalendar calendar = new GregorianCalendar();
		// add() moves across the turn of the year: 10 days back from the 5th of January is the
		// 26th of December of the year before, day 360 in a non-leap year, so both the day and the
		// year are stored.
		calendar.add(Calendar.DAY_OF_YEAR, -_iDays);
		Preferences.userRoot().put("UWKEY", calendar.get(Calendar.DAY_OF_YEAR) + "");
		Preferences.userRoot().put("UWYEARKEY", calendar.get(Calendar.YEAR) + "");
	}
}
