/*
 * Asks for an Excel time sheet file to be analyzed for the mandator held by the base event; the
 * three-argument constructor leaves the month unset, so getAnalyzeMonth then returns null.
 */
package de.h17p.timesheet.event;

import de.h17p.timesheet.types.Mandator;

import java.io.File;
import java.util.Calendar;

public class AnalyzeExcelTimeSheetEvent extends AnalyzeTimeSheetEvent{

	private File timeSheet;
	private Calendar analyzeMonth;

	public AnalyzeExcelTimeSheetEvent(Object source, Mandator mandator, File timeSheet) {
		super(source, mandator);
		this.timeSheet = timeSheet;
	}
	
	public AnalyzeExcelTimeSheetEvent(Object source, Mandator mandator, File timeSheet, Calendar analyzeMonth){
		super(source, mandator);
		this.timeSheet = timeSheet;
		this.analyzeMonth = analyzeMonth;
	}

	public File getTimeSheet() {
		return timeSheet;
	}
	
	public Calendar getAnalyzeMonth(){
		return analyzeMonth;
	}
}
