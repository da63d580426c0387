/*
 * Carries an analysis result to be shown: a conclusion file and a CSV file, stored exactly as
 * passed with no checks and returned by the getters.
 */
package de.h17p.timesheet.event;

import de.h17p.timesheet.io.ConclusionFile;

import java.io.File;
import java.util.EventObject;

public class ShowAnalyzeResultEvent extends EventObject{
	
	private ConclusionFile conclusionFile;
	private File csvFile;

	public ShowAnalyzeResultEvent(Object source, ConclusionFile conclusionFile, File csvFile) {
		super(source);
		this.conclusionFile = conclusionFile;
		this.csvFile = csvFile;
	}

	public ConclusionFile getConclusionFile() {
		return conclusionFile;
	}
	
	public File getCsvFile(){
		return csvFile;
	}

}
