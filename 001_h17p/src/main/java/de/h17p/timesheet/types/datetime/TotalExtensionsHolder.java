/*
 * Anything that can report the summed value of a named extension.
 */
package de.h17p.timesheet.types.datetime;

public interface TotalExtensionsHolder {
    double getTotalExtensions(String key);
}
