package PageParser;

import Application.CL_Application;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Fetches the detail page of each queued row, one after another, and hands its text to the
 * controller for that row. A page that cannot be fetched leaves its row flagged.
 */
public class CL_PageParserQueue extends Thread
{
	private LinkedBlockingQueue<Object[]> m_queue = new LinkedBlockingQueue<Object[]>();
	
	public CL_PageParserQueue()
	{
		setDaemon(true);
		start();
	}
	
	// ==========================================
	// ADD LINK
	// ==========================================
	public void addLink(String _sLink, int _iRow) {m_queue.add(new Object[] {_sLink, _iRow});}
	
	public void run()
	{
		while (true)
		{
			try
			{
				Object[] link = m_queue.take();
				try (InputStream is = new URL((String)link[0]).openStream())
				{
					CL_Application.m_controller.extractBlocDetails(new String(is.readAllBytes(), StandardCharsets.UTF_8), (Integer)link[1]);
				}
				catch (Exception e) {}
				Thread.sleep(1000L * CL_Application.m_controller.getOptionsDlg().getTempo());
			}
			catch (InterruptedException e) {return;}
		}
	}
}
