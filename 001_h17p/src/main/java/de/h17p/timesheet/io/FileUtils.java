/*
 * Keeps in one place where a mandator's data lives and how summary files are named.
 */
package de.h17p.timesheet.io;

import de.h17p.timesheet.types.Mandator;

import java.io.File;
import java.text.SimpleDateFormat;

public class FileUtils {

	public static File getDataFolder(Mandator mandator) {
		// Resolved against the working directory, so mandator number 42 maps to
		// <cwd>/Stundenzettel/Daten/42.
		File path = new File("").getAbsoluteFile();
		path = new File(path, "Stundenzettel/Daten/" + mandator.getNumber());

		return path;
	}

	public static final String CONCLUSION_FILE_EXTENSION = ".zusammenfassung.xls";
	public static final SimpleDateFormat FILE_MONTH_FORMAT = new SimpleDateFormat("yyyy_MM");
}
