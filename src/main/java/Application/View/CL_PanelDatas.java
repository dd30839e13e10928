package Application.View;

import Application.CL_Application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * The data table. Column 0 holds a Boolean flag, true while the row still lacks its page details;
 * the other columns are those of the loaded template.
 */
public class CL_PanelDatas extends JPanel
{
	private static final long serialVersionUID = 1L;
	private DefaultTableModel m_datas          = null;
	private JTable m_table                     = null;
	
	public CL_PanelDatas()
	{
		super(new BorderLayout());
		
		m_datas = new DefaultTableModel()
		{
			private static final long serialVersionUID = 1L;
			
			public Class<?> getColumnClass(int _iColumn) {return _iColumn == 0 ? Boolean.class : String.class;}
		};
		m_table = new JTable(m_datas);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}
	
	// ==========================================
	// INIT
	// ==========================================
	// Description : The flag column, then one column a title; the rows are removed
	public void init(ArrayList<String> _arlTitles)
	{
		m_datas.setRowCount(0);
		m_datas.setColumnCount(0);
		m_datas.addColumn("");
		for (String sTitle : _arlTitles) m_datas.addColumn(sTitle);
	}
	
	// ==========================================
	// ADD DATA
	// ==========================================
	// Description : Adds a row from the ';' fields of the line and returns its index. The flag is
	// set when the template has a PAGE_DETAILS column.
	public int addData(String _sLine)
	{
		Object[] row = new Object[m_datas.getColumnCount()];
		row[0] = CL_Application.m_controller.getConfig().getPageDetailsColumn() > -1;
		String[] fields = _sLine.split(";");
		for (int c=1; c<row.length; c++) row[c] = c <= fields.length ? fields[c-1] : "";
		m_datas.addRow(row);
		return m_datas.getRowCount() - 1;
	}
	
	// ==========================================
	// EXISTS DATA
	// ==========================================
	// Description : Whether a row already holds the fields of the line
	public boolean existsData(String _sLine)
	{
		String[] fields = _sLine.split(";", -1);
		for (int r=0; r<getRowCount(); r++)
		{
			boolean bSame = true;
			for (int c=0; c<fields.length-1 && bSame; c++) bSame = fields[c].equals(getData(r, c+1));
			if (bSame) return true;
		}
		return false;
	}
	
	public String getData(int _iRow, int _iColumn)
	{
		Object o = m_datas.getValueAt(_iRow, _iColumn);
		return o == null ? "" : o.toString();
	}
	
	public void setData(Object _o, int _iRow, int _iColumn)  {m_datas.setValueAt(_o, _iRow, _iColumn);}
	public AbstractTableModel getDatas()                      {return m_datas;}
	public void removeAllDatas()                              {m_datas.setRowCount(0);}
	public int getRowCount()                                  {return m_datas.getRowCount();}
	public int getColumnCount()                               {return m_datas.getColumnCount();}
	
	// ==========================================
	// IS MISSING PAGE DETAILS
	// ==========================================
	// Description : Whether some row is still flagged
	public boolean isMissingPageDetails()
	{
		for (int r=0; r<getRowCount(); r++)
			if (Boolean.TRUE.equals(m_datas.getValueAt(r, 0))) return true;
		return false;
	}
	
	// ==========================================
	// RESIZE COLUMN WIDTH
	// ==========================================
	// Description : Each column as wide as its widest cell or title
	public void resizeColumnWidth()
	{
		for (int c=0; c<m_table.getColumnCount(); c++)
		{
			Component header = m_table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(m_table, m_table.getColumnName(c), false, false, 0, c);
			int iWidth = header.getPreferredSize().width + 10;
			for (int r=0; r<m_table.getRowCount(); r++)
				iWidth = Math.max(iWidth, m_table.prepareRenderer(m_table.getCellRenderer(r, c), r, c).getPreferredSize().width + 10);
			m_table.getColumnModel().getColumn(c).setPreferredWidth(iWidth);
		}
	}
}
