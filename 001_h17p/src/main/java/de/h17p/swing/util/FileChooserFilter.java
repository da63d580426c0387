/*
 * Lets one filter serve Swing file choosers, java.io.FileFilter and FilenameFilter alike. Every
 * route ends in accept(File), which rejects directories and passes files to the subclass's
 * acceptFile.
 */
package de.h17p.swing.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public  abstract class FileChooserFilter extends FileFilter implements java.io.FileFilter, FilenameFilter {
	public abstract String getDescription();
	
	public abstract boolean acceptFile(File file);

	public String toString() {
		return getDescription();
	}

	public String getExtension() {
		return "";
	}

	public final boolean accept(File dir, String name) {
		return accept(new File(dir, name));
	}

	public final boolean accept(File file) {
		if (file.isDirectory()) {
			return false;
		} else {
			return acceptFile(file);
		}
	}

}
