/*
 * Names the three rounding modes that Round accepts by name.
 */
package de.h17p.timesheet.types.evaluations;

public enum RoundMethod {
    NEAREST, UP, DOWN;
}
