package de.h17p.swing.util;

import java.io.File;
import java.io.FileFilter;

/**
 * accept is final, so subclasses can only decide which directories pass. Plain files never reach
 * them.
 */
public abstract class DirectoryFilter implements FileFilter {
	/**
	 * If it is a directory, {@link #acceptDirectory(File)} will be called. If it is a file, it will be
	 * rejected.
	 */
	public final boolean accept(File file) {
		boolean result = false; 

		if (file.isDirectory()) {
			result = acceptDirectory(file);
		}
		
		return result;
	}

	/** This method will only be called for directories. */
	public abstract boolean acceptDirectory(File file);
}
