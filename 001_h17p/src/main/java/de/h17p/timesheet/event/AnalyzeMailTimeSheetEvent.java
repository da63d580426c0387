/*
 * Asks for time sheets of the given month to be analyzed, with the mandator kept by the base
 * event.
 */
package de.h17p.timesheet.event;

import de.h17p.timesheet.types.Mandator;

import java.util.Calendar;

public class AnalyzeMailTimeSheetEvent extends AnalyzeTimeSheetEvent{

	private Calendar analyzeMonth;

	public AnalyzeMailTimeSheetEvent(Object source, Mandator mandator, Calendar analyzeMonth) {
		super(source, mandator);
		this.analyzeMonth= analyzeMonth;
	}
	
	public Calendar getAnalyzeMonth(){
		return analyzeMonth;
	}
}
