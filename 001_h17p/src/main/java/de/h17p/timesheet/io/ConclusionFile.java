/*
 * A File for a mandator's monthly summary spreadsheet in its data folder, named number, a dot, the
 * yyyy_MM month and the summary extension, whose toString shows the name without that extension.
 */
package de.h17p.timesheet.io;

import de.h17p.timesheet.types.Mandator;

import java.io.File;
import java.util.Date;

public class ConclusionFile extends File {

	private String displayName;

	public ConclusionFile(Mandator mandator, Date date) {
		super(FileUtils.getDataFolder(mandator), mandator.getNumber() + "." + FileUtils.FILE_MONTH_FORMAT.format(date)
				+ FileUtils.CONCLUSION_FILE_EXTENSION);
		createDisplayName();
	}

	public ConclusionFile(File conclusionFile) {
		super(conclusionFile.getParentFile(), conclusionFile.getName());
		createDisplayName();
	}

	private void createDisplayName() {
		// Cuts at the first occurrence of the extension; a name lacking it gives index -1 and
		// substring throws.
		final int index = getName().indexOf(FileUtils.CONCLUSION_FILE_EXTENSION);
		displayName = getName().substring(0, index);
	}

	@Override
	public String toString() {
		return displayName;
	}
}
