package IP;

import Application.Model.CL_Parameters;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Asks the activation server (the ACTIVATION parameter) about this installation. Its answer is
 * "count;max". Server not reachable: both 999999; an answer that cannot be read: both 9999.
 */
public class CL_IP
{
	private static int m_iCount = 0;
	private static int m_iMax   = 0;
	
	// ==========================================
	// INSTALL
	// ==========================================
	public static void install(String _sUser, String _sCode)
	{
		String sAnswer = null;
		try (InputStream is = new URL(CL_Parameters.get("ACTIVATION") + "?USER=" + URLEncoder.encode(_sUser, StandardCharsets.UTF_8) + "&CODE=" + URLEncoder.encode(_sCode, StandardCharsets.UTF_8)).openStream())
		{
			sAnswer = new String(is.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		catch (Exception e)
		{
			m_iCount = m_iMax = 999999;
			return;
		}
		
		try
		{
			String[] parts = sAnswer.split(";");
			m_iCount = Integer.parseInt(parts[0].trim());
			m_iMax   = Integer.parseInt(parts[1].trim());
		}
		catch (Exception e)
		{
			m_iCount = m_iMax = 9999;
		}
	}
	
	public static int getCount()  {return m_iCount;}
	public static int getMax()    {return m_iMax;}
}
