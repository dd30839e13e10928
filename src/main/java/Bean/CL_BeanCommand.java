/*
 * A plain holder for one command and up to three parameter texts, read and written only through
 * its getters and setters.
 */
package Bean;

/**
 * One command of a template column, with up to three parameters.
 */
public class CL_BeanCommand
{
	/**
	 * Every field starts as "", so a getter returns an empty string rather than null until its
	 * setter is given something else.
	 */
	private String m_sCommand    = "";
	private String m_sParameter1 = "";
	private String m_sParameter2 = "";
	private String m_sParameter3 = "";
	
	public String getCommand()                  {return m_sCommand;}
	public void setCommand(String _s)           {m_sCommand = _s;}
	public String getParameter1()               {return m_sParameter1;}
	public void setParameter1(String _s)        {m_sParameter1 = _s;}
	public String getParameter2()               {return m_sParameter2;}
	public void setParameter2(String _s)        {m_sParameter2 = _s;}
	public String getParameter3()               {return m_sParameter3;}
	public void setParameter3(String _s)        {m_sParameter3 = _s;}
}
