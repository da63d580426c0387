/*
 * Reports files that could not be deleted; the list is kept as given and the message is built from
 * it on each call.
 */
package de.h17p.io;

import de.h17p.util.StringTools;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * Nicht loeschbare Dateien.
 */
public class FilesNotDeletedException extends IOException {

	private final Collection<? extends File> files;

	public FilesNotDeletedException(Collection<? extends File> files) {
		// A null collection becomes an empty list, so getFiles and getMessage never see null.
		this.files = (files == null) ? Collections.<File>emptyList() : files;
	}

	public Collection<? extends File> getFiles() {
		return files;
	}

	public String getMessage() {
		return "Could not delete file"
				+ ((files.size() > 1) ? "(s): " : ": ")
				+ StringTools.join(files, ",");
	}
}
