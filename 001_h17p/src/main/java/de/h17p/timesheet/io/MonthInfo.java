package de.h17p.timesheet.io;

/**
 * Sheet and cell of the time sheet that hold the month; the sheet itself is no employee sheet.
 */
public class MonthInfo extends ColumnHolder {

	private String sheetName;
	private int row;

	public MonthInfo() {
		super();
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public int getRow() {
		return row;
	}

	/**
	 * Row arrives as text; a non-numeric value throws NumberFormatException.
	 */
	public void setRow(String row) {
		this.row = Integer.parseInt(row);
	}
}
