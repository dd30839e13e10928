/*
 * A file chooser filter. Folders always pass so the user can browse into them, and a file passes
 * when its name ends with a dot and the extension, compared without regard to case.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files that end with one extension.
 */
public class CL_Filter extends FileFilter
{
	private String m_sExtension   = null;
	private String m_sDescription = null;
	
	public CL_Filter(String _sExtension, String _sDescription)
	{
		m_sExtension   = _sExtension;
		m_sDescription = _sDescription;
	}
	
	public boolean accept(File _f)
	{
		return _f.isDirectory() || _f.getName().toLowerCase().endsWith("." + m_sExtension.toLowerCase());
	}
	
	public String getDescription()
	{
		return m_sDescription;
	}
}
