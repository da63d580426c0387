/*
 * Two kinds of mandator, chosen by name through Mandator.setType.
 */
package de.h17p.timesheet.types;

public enum MandatorType {
	EXCEL,
	MAIL;
}
