package de.h17p.timesheet.types.datetime;

/**
 * Eight constants naming day categories such as Sunday, holiday and vacation.
 */
public enum TimeSpanFilter {
    SUNDAY,
    HOLIDAY,
    IGNORE,
    WORKINGDAY,
    BASICSALARY,
    ILLNESS,
    VACATION,
    NONE
}
