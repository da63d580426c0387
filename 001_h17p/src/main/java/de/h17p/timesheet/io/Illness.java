/*
 * Column holder typed separately so configuration keeps the illness column apart.
 */
package de.h17p.timesheet.io;

public class Illness extends ColumnHolder {

	public Illness() {
		super();
	}

}
