package de.h17p.swing.model;

import java.io.File;

/**
 * A directory as carried by directory events.
 */
public class Directory {

	private final File file;

	public Directory(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
