/*
 * Supplies per-file presentation and behaviour hints for the file list and directory tree models
 * it implements. Most answers hinge on the private isProjectDirectory test. When that test holds,
 * the file gets the application logo, blue text, a do-nothing action, selectability and type code
 * 99; otherwise it gets null, -1 or false. Fonts pass through unchanged and every node reports
 * itself expandable.
 */
package de.h17p.application.io;

import de.h17p.application.resource.ApplicationIcons;
import de.h17p.resource.Properties;
import de.h17p.swing.model.DirectoryTreeModelExtension;
import de.h17p.swing.model.FileListModelExtension;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;

/**
 * This class is used in a <code>JFileTree</code> to present files or directories with a logo attached at the icon.
 * 
 *
 */
public class ModelExtension implements FileListModelExtension, DirectoryTreeModelExtension {

	/**
	 * Shared no-op listener, so project directories receive a non-null action that does nothing
	 * when it fires.
	 */
	private ActionListener emptyListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			
		}
	};
	
	/** 
	 * For an application directory a logo should be attached. 
	 */
	public Icon getIcon(File file) {
		return (isProjectDirectory(file))? ApplicationIcons.APPLICATION_LOGO : null;
	}
	
	public Color getColor(File file) {
		return (isProjectDirectory(file))?Color.BLUE: null;
	}
	

	public Font getFont(File file, Font originalFont) {
		return originalFont;
	}

	public ActionListener getMultipleSelectionAction() {
		return null;
	}

	public ActionListener getAction(File file) {
		return (isProjectDirectory(file))?emptyListener: null;
	}

	public boolean isSelectable(File file) {
		return isProjectDirectory(file);
	}
	
	private boolean isProjectDirectory(File dir) {
		File[] files= null;
		if (dir!=null && dir.isDirectory()) {
		}
		return (files!=null && files.length>0);
	}

	public boolean isExpandable(File file) {
		return true;
	}


	public String getTypeString(int type) {
		// Inverse of getType: only code 99 has a name, and -1 or any other code gives null.
		return type==99? "project": null;
	}

	public int getType(File file) {
		return isProjectDirectory(file)? 99: -1;
	}

	public Properties getPropertiesExtension() {
		// Builds a fresh Properties object on every call, passing this class's class loader.
		return new Properties("de.h17p.application.properties.project", getClass().getClassLoader());
	}

}
