package de.h17p.timesheet.event;

import de.h17p.timesheet.types.Mandator;

import java.util.Calendar;
import java.util.EventObject;

/**
 * Requests the yearly conclusion of the given year for the mandator.
 */
public class CreateYearlyConclusionEvent extends EventObject{

	private Calendar year;
	private Mandator mandator;
	
	public CreateYearlyConclusionEvent(Object source, Calendar year, Mandator mandator) {
		super(source);
		this.year = year;
		this.mandator = mandator;
	}
	
	public Calendar getYear(){
		return year;
	}
	
	public Mandator getMandator(){
		return mandator;
	}

}
