package de.h17p.timesheet.event;

import de.h17p.timesheet.types.Mandator;

import java.util.Calendar;
import java.util.EventObject;

/**
 * Requests a yearly conclusion. YearlyConclusion.execute reads only the mandator, not the year.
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
