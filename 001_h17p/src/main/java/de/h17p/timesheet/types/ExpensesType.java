/*
 * Whether an expense applies per day or per month.
 */
package de.h17p.timesheet.types;

public enum ExpensesType {
	DAILY, MONTHLY
}
