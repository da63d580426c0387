/*
 * Base event for analysis requests; it carries the mandator, and EventObject keeps the source.
 */
package de.h17p.timesheet.event;

import de.h17p.timesheet.types.Mandator;

import java.util.EventObject;

public class AnalyzeTimeSheetEvent extends EventObject{

	private Mandator mandator;
	
	public AnalyzeTimeSheetEvent(Object source, Mandator mandator){
		super(source);
		this.mandator = mandator;
	}
	
	public Mandator getMandator(){
		return mandator;
	}
}
