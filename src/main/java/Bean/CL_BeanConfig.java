/*
 * A plain holder for one template column: its number, block type, name, empty default and the list
 * of its commands, each a CL_BeanCommand.
 */
package Bean;

import java.util.ArrayList;

/**
 * One column of a template: its number, block type, name, empty default and commands.
 */
public class CL_BeanConfig
{
	private int m_iColumn                          = 0;
	private String m_sType                         = "";
	private String m_sName                         = "";
	private String m_sEmpty                        = "";
	/**
	 * The list is created with the bean and getCommands hands it out as it is, so a caller that
	 * adds to it changes this column; setCommands keeps the caller's own list, without a copy.
	 */
	private ArrayList<CL_BeanCommand> m_arlCommands = new ArrayList<CL_BeanCommand>();
	
	public int getColumn()                                  {return m_iColumn;}
	public void setColumn(int _i)                           {m_iColumn = _i;}
	public String getType()                                 {return m_sType;}
	public void setType(String _s)                          {m_sType = _s;}
	public String getName()                                 {return m_sName;}
	public void setName(String _s)                          {m_sName = _s;}
	public String getEmpty()                                {return m_sEmpty;}
	public void setEmpty(String _s)                         {m_sEmpty = _s;}
	public ArrayList<CL_BeanCommand> getCommands()          {return m_arlCommands;}
	public void setCommands(ArrayList<CL_BeanCommand> _arl) {m_arlCommands = _arl;}
}
