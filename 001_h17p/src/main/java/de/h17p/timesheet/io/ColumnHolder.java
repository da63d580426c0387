/*
 * Holds a single column number, parsed from its String form.
 */
package de.h17p.timesheet.io;

public class ColumnHolder {

	private int column;

	public int getColumn() {
		return column;
	}

	public void setColumn(String column) {
		// A non-numeric or null string makes parseInt throw NumberFormatException.
		this.column = Integer.parseInt(column);
	}
}
