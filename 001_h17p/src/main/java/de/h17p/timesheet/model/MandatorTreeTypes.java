/*
 * Codes the tree nodes return from getType to tell their kind apart.
 */
package de.h17p.timesheet.model;

public interface MandatorTreeTypes {
	int MANDATOR = 10;
	int ADVISOR = 11;
	int EMPLOYEE_LIST = 100;
	int EMPLOYEE = 101;
}
