/*
 * The fixed set of filters a SalaryType can carry, with NONE as the default.
 */
package de.h17p.timesheet.types.salary;

public enum SalaryTypeFilter {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY, HOLIDAY, IGNORE, WORKINGDAY, BASICSALARY, ILLNESS, VACATION, NONE;
}
