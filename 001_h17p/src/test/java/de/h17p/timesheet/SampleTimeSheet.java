package de.h17p.timesheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Writes a sample time sheet (.xls) for one month in the layout of the sample configuration
 * (001_h17p/Stundenzettel/Mandanten.xml): a sheet "Monat" with the month in B2, and one
 * sheet per employee with the personnel number in B2 and from row 5 one row per day (date, start,
 * end, break, illness hours, vacation hours).
 * <p>
 * Usage: SampleTimeSheet &lt;file.xls&gt; &lt;yyyy-MM&gt; [fehler]; "fehler" adds a sheet with an
 * unknown personnel number and a day without date and leaves out the sheet of Erika Musterfrau.
 */
public class SampleTimeSheet {

	public static void main(String[] args) throws IOException {
		String[] month = args[1].split("-");
		write(new File(args[0]), Integer.parseInt(month[0]), Integer.parseInt(month[1]), args.length > 2);
		System.out.println("Geschrieben: " + new File(args[0]).getAbsolutePath());
	}

	/**
	 * @param month 1 = January
	 * @param withMistakes adds the sheet "Aushilfe" (unknown personnel number 1099) whose 3rd day
	 *            has no date, and leaves out the sheet of Erika Musterfrau (1002)
	 */
	public static void write(File file, int year, int month, boolean withMistakes) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		CellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat(workbook.createDataFormat().getFormat("dd.mm.yyyy"));
		CellStyle timeStyle = workbook.createCellStyle();
		timeStyle.setDataFormat(workbook.createDataFormat().getFormat("h:mm"));

		Sheet monthSheet = workbook.createSheet("Monat");
		Row monthRow = monthSheet.createRow(1);
		monthRow.createCell(0).setCellValue("Monat");
		monthRow.createCell(1).setCellValue(new GregorianCalendar(year, month - 1, 1).getTime());
		monthRow.getCell(1).setCellStyle(dateStyle);

		// start, end, break on working days; the 2nd Monday is an illness day, the 3rd Friday a
		// vacation day, the 1st Sunday a working Sunday
		writeEmployee(workbook.createSheet("Mustermann"), "Max Mustermann", 1001, year, month, 8, 17, 8, 19, -1, dateStyle, timeStyle);
		if (!withMistakes) {
			writeEmployee(workbook.createSheet("Musterfrau"), "Erika Musterfrau", 1002, year, month, 7, 13, 7, 15, -1, dateStyle, timeStyle);
		} else {
			writeEmployee(workbook.createSheet("Aushilfe"), "Aushilfe", 1099, year, month, 9, 14, 9, 14, 3, dateStyle, timeStyle);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}

	/**
	 * Working days from start to end with one hour break, Fridays from longStart to longEnd.
	 */
	private static void writeEmployee(Sheet sheet, String name, int personnelNumber, int year, int month, int start, int end,
			int longStart, int longEnd, int dayWithoutDate, CellStyle dateStyle, CellStyle timeStyle) {
		sheet.createRow(0).createCell(0).setCellValue("Name");
		sheet.getRow(0).createCell(1).setCellValue(name);
		sheet.createRow(1).createCell(0).setCellValue("Personalnummer");
		sheet.getRow(1).createCell(1).setCellValue(personnelNumber);
		Row header = sheet.createRow(3);
		String[] headers = { "Datum", "Beginn", "Ende", "Pause", "Krank", "Urlaub" };
		for (int i = 0; i < headers.length; i++) {
			header.createCell(i).setCellValue(headers[i]);
		}
		Calendar day = new GregorianCalendar(year, month - 1, 1);
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		int mondays = 0;
		int fridays = 0;
		int sundays = 0;
		for (int i = 0; i < days; i++) {
			Row row = sheet.createRow(4 + i);
			row.createCell(0).setCellStyle(dateStyle);
			if (i + 1 != dayWithoutDate) {
				row.getCell(0).setCellValue(day.getTime());
			}
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			if (weekday == Calendar.MONDAY && ++mondays == 2) {
				time(row, 4, 8, timeStyle);
			} else if (weekday == Calendar.FRIDAY && ++fridays == 3) {
				time(row, 5, 8, timeStyle);
			} else if (weekday == Calendar.FRIDAY) {
				work(row, longStart, longEnd, timeStyle);
			} else if (weekday == Calendar.SUNDAY && ++sundays == 1) {
				work(row, 10, 14, timeStyle);
			} else if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
				work(row, start, end, timeStyle);
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private static void work(Row row, int start, int end, CellStyle timeStyle) {
		time(row, 1, start, timeStyle);
		time(row, 2, end, timeStyle);
		time(row, 3, 1, timeStyle);
	}

	private static void time(Row row, int column, int hours, CellStyle timeStyle) {
		row.createCell(column).setCellValue(hours / 24d);
		row.getCell(column).setCellStyle(timeStyle);
	}
}
