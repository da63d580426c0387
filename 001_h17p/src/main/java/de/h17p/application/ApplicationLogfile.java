/*
 * Appends text to a log file in a ".h17p" folder under the user's home directory, opening and
 * closing the file on every message so that each write reaches the disk at once. Before each
 * write, a file larger than 5,000,000 bytes is renamed with a ".bak" suffix, replacing any older
 * backup, and a fresh file is started.
 */
package de.h17p.application;

import de.h17p.io.OutputDestination;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ApplicationLogfile
	implements
		OutputDestination
{

	private File logfile;
	
	public ApplicationLogfile() {
		File path = new File(System.getProperty("user.home"),".h17p");
		if (!path.exists()) {
			path.mkdirs();
		}
		this.logfile = new File(path,"h17p.module.log");
	}
	
	public void println() {
		printMessage("\n");
	}

	public void println(String message) {
		printMessage(message + "\n");
	}
	
	public void print(String message) {
		printMessage(message);
	}

	public void printMessage(String message) {
		checkLogfile();
		PrintWriter logWriter = null;
		try {
			// The true arguments open the file for appending and turn on automatic flushing.
			logWriter = new PrintWriter(new FileWriter(this.logfile,true),true);
			logWriter.print(message);
		}
		catch (FileNotFoundException e) {
			// the message is dropped if the logfile cannot be opened
		}
		catch (IOException e) {
			// I/O errors other than a failed open are printed instead of being thrown.
			e.printStackTrace();
		}
		finally {
			if (logWriter != null) {
				logWriter.flush();
				logWriter.close();
			}
		}
	}
	
	private void checkLogfile() {
		long length = this.logfile.length();
		// File.length returns 0 for a file that does not exist, so a missing log never triggers a
		// rotation.
		if (length > 5 * 1000 * 1000) {
			File newLogfile = new File(this.logfile.getParentFile(),this.logfile.getName() + ".bak");
			if (newLogfile.exists()) {
				newLogfile.delete();
			}
			// After the rename, the next FileWriter creates a new empty log file.
			this.logfile.renameTo(newLogfile);
		}
	}

}
