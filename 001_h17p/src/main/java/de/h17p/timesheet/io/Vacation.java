/*
 * Column holder typed separately so configuration keeps the vacation column apart.
 */
package de.h17p.timesheet.io;

public class Vacation extends ColumnHolder {

	public Vacation() {
		super();
	}
}
