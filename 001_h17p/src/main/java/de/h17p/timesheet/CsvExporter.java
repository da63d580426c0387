/*
 * Exports a mandator's monthly totals as a LODAS CSV file. exportDatevCsv creates the exporter
 * from the mandator and advisor numbers and sets the column names. createDataRows then adds one
 * row per employee and non-zero key, and the result is written to "<mandator number>.<month>.csv"
 * in path, with the month formatted by FileUtils.FILE_MONTH_FORMAT.
 */
package de.h17p.timesheet;

import de.h17p.datev.exporter.LodasCsvExporter;
import de.h17p.timesheet.io.FileUtils;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.Expenses;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.datetime.Month;
import de.h17p.timesheet.types.datetime.TimeSpan;
import de.h17p.timesheet.types.salary.SalaryType;
import de.h17p.util.StringTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CsvExporter {
	/**
	 * Written into the last column of every row.
	 */
	public static final String EXPORTER_COMMENT = "'H17P CSVE 0.1'";
	public static final String DECIMAL_PATTERN = "0.00";
	/**
	 * Two decimals with the default locale's separator; rows replace '.' with ',', so 8.25 becomes
	 * "8,25".
	 */
	private static DecimalFormat VALUE_FORMAT = new DecimalFormat(DECIMAL_PATTERN);
	public static final String DATE_PATTERN = "dd.MM.yyyy";
	// TODO Move dateFormat to somewhere outside
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);

	public File exportDatevCsv(Mandator mandator, Calendar analyzeMonth, File path) throws IOException {
		// TODO Get consultant number from configuration file
		LodasCsvExporter csvExporter = new LodasCsvExporter(mandator.getNumber(), mandator.getAdvisor().getNumber());
		// These names must match the order of the row arrays: date, value, personnel number, key,
		// the "01"/"02" code under bs_nr, two empty fields, and the comment under bemerkung.
		csvExporter.setDescription(	"abrechnung_zeitraum",
									"bs_wert_butab",
									"pnr",
									"la_eigene",
									"bs_nr",
									"kostenstelle",
									"abw_lohnfaktor",
									"bemerkung");
		createDataRows(mandator, analyzeMonth, csvExporter);
		// Example: mandator number 123 gives "123.", then the formatted month, then ".csv".
		File file = new File(path, mandator.getNumber() + "." 
				+ FileUtils.FILE_MONTH_FORMAT.format(analyzeMonth.getTime()) + ".csv");
		csvExporter.export(new FileWriter(file));
		return file;
	}

	/**
	 * Writes one row per employee and key with a non-zero monthly total of the analysed month.
	 */
	protected void createDataRows(Mandator mandator, Calendar analyzeMonth, LodasCsvExporter csvExporter) {
		// Date of the analyzed month
		String dateString = DATE_FORMAT.format(analyzeMonth.getTime());
		
		// Write personal expenses per individual
		for (Employee employee : mandator.getEmployees()) {
			// TODO Automatically generate row per day (period)
			if (employee.getMonths().size() > 0) {
				// Employees without any months are skipped before this lookup of the analysed
				// month.
				Month month = employee.getMonth(analyzeMonth.getTime());
				// Only store extensions that are used
				for (TimeSpan timeSpan: mandator.getTimeSpans().values()) {
					double value = month.getTotalExtensions(timeSpan.getKey());
					// Zero totals are left out, so only keys actually used that month are
					// exported.
					if (value != 0) {
						// Ignore Kostenstelle, Abweichender Lohnfaktor and Bemerkung fields
						csvExporter.addTransactionData(new String[]{
								dateString,
								VALUE_FORMAT.format(value).replace('.', ','),
								StringTools.prependZeros(employee.getPersonnelNumber(), 5),
								timeSpan.getKey(),
								"01",
								"",
								"",
								EXPORTER_COMMENT
							});
					}
				}
				// Overtime is read from the TimeSpans container apart from the values looped above
				// and gets its own row.
				TimeSpan overTime = mandator.getTimeSpans().getOverTime();
				double overTimeValue = month.getTotalExtensions(overTime.getKey());
				if (overTimeValue != 0) {
					// Ignore Kostenstelle, Abweichender Lohnfaktor and Bemerkung fields
					csvExporter.addTransactionData(new String[]{
							dateString,
							VALUE_FORMAT.format(overTimeValue).replace('.', ','),
							StringTools.prependZeros(employee.getPersonnelNumber(), 5),
							overTime.getKey(),
							"01",
							"",
							"",
							EXPORTER_COMMENT
						});
				}
				for (SalaryType salaryType: mandator.getSalaryTypes()) {
					double value = month.getTotalExtensions(salaryType.getKey());
					if (value != 0) {
						// Ignore Kostenstelle, Abweichender Lohnfaktor and Bemerkung fields
						csvExporter.addTransactionData(new String[]{
								dateString,
								VALUE_FORMAT.format(value).replace('.', ','),
								StringTools.prependZeros(employee.getPersonnelNumber(), 5),
								salaryType.getKey(),
								"01",
								"",
								"",
								EXPORTER_COMMENT
							});
					}
				}
				// Expenses use code "02" where every other row kind uses "01".
				for (Expenses expenses: mandator.getExpensesList().values()) {
					double value = month.getTotalExtensions(expenses.getKey());
					if (value != 0) {
						// Ignore Kostenstelle, Abweichender Lohnfaktor and Bemerkung fields
						csvExporter.addTransactionData(new String[]{
								dateString,
								VALUE_FORMAT.format(value).replace('.', ','),
								StringTools.prependZeros(employee.getPersonnelNumber(), 5),
								expenses.getKey(),
								"02",
								"",
								"",
								EXPORTER_COMMENT
							});
					}
				}
			}
		}
	}
}
