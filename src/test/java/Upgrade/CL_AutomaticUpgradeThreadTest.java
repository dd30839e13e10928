package Upgrade;

import Application.CL_TestProgram;
import Application.Model.CL_Parameters;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class CL_AutomaticUpgradeThreadTest
{
	// Last version against the update server: a newer version, the same one, and no server. The
	// automatic check says nothing when there is no newer version.
	@Test
	public void lastVersionTellsWhatTheServerHas() throws Exception
	{
		CL_TestProgram.start();
		Process newer = CL_TestProgram.startServer("2.0", 8766);
		String sUpgrade = CL_Parameters.get("UPGRADE");
		try
		{
			CL_Parameters.set("UPGRADE", "http://localhost:8766/version");
			new CL_AutomaticUpgradeThread(false);
			CL_TestProgram.answer(CL_TestProgram.waitForDialog("A newer version is available: 2.0"), "OK");
			
			CL_Parameters.set("UPGRADE", sUpgrade);
			new CL_AutomaticUpgradeThread(false);
			CL_TestProgram.answer(CL_TestProgram.waitForDialog("This is the latest version: 1.0"), "OK");
			CL_AutomaticUpgradeThread automatic = new CL_AutomaticUpgradeThread(true);
			automatic.join(10000);
			assertFalse(automatic.isAlive());
			
			CL_Parameters.set("UPGRADE", "http://localhost:1/version");
			new CL_AutomaticUpgradeThread(false);
			CL_TestProgram.answer(CL_TestProgram.waitForDialog("The version server cannot be reached:"), "OK");
		}
		finally
		{
			CL_Parameters.set("UPGRADE", sUpgrade);
			if (newer != null) newer.destroy();
		}
	}
}
