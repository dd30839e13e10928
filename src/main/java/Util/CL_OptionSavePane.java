package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class CL_OptionSavePane
{
	// ==========================================
	// SHOW SAVE DIALOG FILE WITH FILTER
	// ==========================================
	// Description : Opens the save dialog on the folder of the proposed file. Returns the chosen
	// file, or null when the dialog is cancelled.
	public static File showSaveDialogFileWithFilter(Component _parent, JFileChooser _chooser, FileFilter _filter, String _sTitle, String _sApprove, File _fProposed)
	{
		_chooser.setCurrentDirectory(_fProposed.getParentFile());
		_chooser.setSelectedFile(_fProposed);
		_chooser.setFileFilter(_filter);
		_chooser.setDialogTitle(_sTitle);
		
		if (_chooser.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION) return _chooser.getSelectedFile();
		return null;
	}
}
