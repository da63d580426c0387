/*
 * String keys under which base data, time-span, salary, break, period and evaluation values are
 * stored in the property maps that rules and calculations are evaluated with.
 */
package de.h17p.timesheet.types;

public interface PropertyKeys {
	// Base Data
	String DAILY_TOTAL_TIME = "daily.total.time";
	String DAILY_TOTAL_WORK_TIME = "daily.total.work.time";
	String EMPLOYEE_DAILY_WORK_TIME = "employee.daily.work.time";
	String WORKING_DAY = "working.day";
	String HOLIDAYS = "holidays";

	// Time Span
	String TIMESPAN_RESULT = "timespan.result";

	// Salary
	String BASIC_SALARY = "basic.salary";

	// Timespan, fix
	String BREAK_TIME = "break.time";

	// Periods
	String PREFIX_PERIOD = "period.";
	String POSTFIX_PERIOD_FROM = ".from";
	String POSTFIX_PERIOD_TO = ".to";

	// Evaluations
	// t1 & t2
	String TIMESPAN_START = "timespan.start";
	String TIMESPAN_END = "timespan.end";
}
