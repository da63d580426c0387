/*
 * Builds an Excel workbook for one month: an overview sheet with one row per employee that has
 * data for that month, then one sheet per employee with a row per recorded day and a closing row
 * of column sums. Both sheet kinds get their value columns from fillHeadersAndSalariesMap, which
 * appends a header for each time span, the overtime span, each expense type and each salary type
 * and records the column index under its key. fillExtensions then writes each total into the
 * column looked up by key. Employees and days are written in their natural ordering.
 */
package de.h17p.timesheet.conclusion;

import de.h17p.io.ExcelDocument;
import de.h17p.timesheet.types.AbstractAnalyzerObject;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.Employees;
import de.h17p.timesheet.types.Expenses;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.datetime.Day;
import de.h17p.timesheet.types.datetime.Month;
import de.h17p.timesheet.types.datetime.Period;
import de.h17p.timesheet.types.datetime.TimeSpan;
import de.h17p.timesheet.types.datetime.TotalExtensionsHolder;
import de.h17p.timesheet.types.salary.SalaryType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.Row;

public class MonthlyConclusion extends ExcelDocument
{
	/**
	 * Footer text: the full German month name followed by the four-digit year.
	 */
	private static final SimpleDateFormat FOOTER_MONTH_FORMAT = new SimpleDateFormat("MMMMMMMM yyyy", Locale.GERMANY);

	private static final int DATE_COLUMN = 0;

	private static final int START_COLUMN = 1;

	private static final int END_COLUMN = 2;

	private static final int BREAK_COLUMN = 3;

	/**
	 * Rows 0 and 1 hold the names and the headers, so the first day goes to row 2.
	 */
	private static final int FIRST_DAY_ROW = 2;

	public MonthlyConclusion(Employees employeeList, Mandator mandator, Calendar month, String titlePrefix, String filename)
	{
		super(filename);

		// Copying into a TreeSet makes the overview rows and the employee sheets follow the
		// employees' natural ordering; employees that compare as equal end up as one.
		TreeSet<Employee> employees = new TreeSet<Employee>(employeeList);

		addOverviewSheet(employees, mandator, month, titlePrefix);
		addEmployeeSheets(employees, mandator, month);
	}

	private void addEmployeeSheets(TreeSet<Employee> employees, Mandator mandator, Calendar month)
	{
		for (Employee employee : employees)
		{
			Map<String, Integer> salariesMap = new HashMap<String, Integer>();
			List<String> headers = new ArrayList<String>(Arrays.asList("Datum", "Start", "Ende", "Pause"));
			fillHeadersAndSalariesMap(headers, salariesMap, mandator);

			// Row 0 holds name and first name, the headers row 1, as the yearly conclusion reads it.
			HSSFSheet sheet = addSheet(employee.getFullName(), headers, employee.getName(), employee.getFirstName());
			sheet.getHeader().setCenter(employee.getFullName());
			sheet.getFooter().setCenter(FOOTER_MONTH_FORMAT.format(month.getTime()));
			fillEmployeeValues(employee, salariesMap, mandator, month, sheet);
			autoSizeColumns(headers, sheet);
		}
	}

	private void fillEmployeeValues(Employee employee, Map<String, Integer> salariesMap, Mandator mandator, Calendar analyzeMonth,
					HSSFSheet sheet)
	{
		try
		{
			// An employee without a matching month gets a sheet with only names and headers and no
			// sum row.
			Month month = findMonth(employee, analyzeMonth);
			if (month != null)
			{
				int row = FIRST_DAY_ROW;
				TreeSet<Day> days = new TreeSet<Day>(month.getDays());
				for (Day day : days)
				{
					// Days go on consecutive rows; afterwards row is one past the last day, which
					// is where the sum row is placed.
					fillDay(day, row ++ , salariesMap, mandator, sheet);
				}
				fillFormulas(row, mandator, sheet);
			}
		}
		catch (Exception e)
		{
			// Any failure while filling is rethrown unchecked, so it propagates out of the
			// constructor.
			throw new RuntimeException(e);
		}
	}

	private void fillDay(Day day, int row, Map<String, Integer> salariesMap, Mandator mandator, HSSFSheet sheet)
	{
		Row dayRow = sheet.createRow(row);
		fillDate(dayRow, DATE_COLUMN, day.getDay());
		// Every period with a start writes into the same two cells, so the times of the last such
		// period remain in the row.
		for (Period period : day.getPeriods())
		{
			if (period.getStart() != null)
			{
				fillTime(dayRow, START_COLUMN, period.getStart().getTime());
				fillTime(dayRow, END_COLUMN, period.getEnd().getTime());
			}
		}
		// Break hours go into column D whether or not any period had a start.
		fillDouble(dayRow, BREAK_COLUMN, day.getBreakHours(), false);
		fillExtensions(day, dayRow, salariesMap, mandator);
	}

	private void fillFormulas(int row, Mandator mandator, HSSFSheet sheet)
	{
		Row formulaRow = sheet.createRow(row);
		// One sum per value column: time spans, expense types and salary types, plus one for the
		// overtime span. They start at index 4 (E), right after date, start, end and break.
		int sumCount = mandator.getTimeSpans().size() + mandator.getExpensesList().size() + mandator.getSalaryTypes().size() + 1;
		for (int i = 0; i < sumCount; i ++ )
		{
			addSumCell(formulaRow, i + 4);
		}
	}

	private void addSumCell(Row row, int index)
	{
		StringBuilder formula = new StringBuilder("SUM(");
		String columnName = getColumnName(index);
		// getRowNum() is zero-based and Excel rows are one-based, so the range ends at the last
		// day row. Example: 30 days fill Excel rows 3 to 32, the formula row is 33, and the
		// formula is SUM(E1:E32).
		formula.append(columnName).append("1:").append(columnName).append(row.getRowNum()).append(")");
		fillFormula(row, index, formula.toString());
	}

	/**
	 * Maps indices 0 to 16 to the letters A to Q; any other index yields an empty string.
	 */
	private String getColumnName(int index)
	{
		switch (index)
		{
			case DATE_COLUMN:
				return "A";
			case START_COLUMN:
				return "B";
			case END_COLUMN:
				return "C";
			case BREAK_COLUMN:
				return "D";
			case 4:
				return "E";
			case 5:
				return "F";
			case 6:
				return "G";
			case 7:
				return "H";
			case 8:
				return "I";
			case 9:
				return "J";
			case 10:
				return "K";
			case 11:
				return "L";
			case 12:
				return "M";
			case 13:
				return "N";
			case 14:
				return "O";
			case 15:
				return "P";
			case 16:
				return "Q";
			default:
				return "";
		}
	}

	/**
	 * Writes each total into the column fillHeadersAndSalariesMap recorded for its key. It serves
	 * both a Day row on the employee sheets and a Month row on the overview, as both are
	 * TotalExtensionsHolders.
	 */
	private void fillExtensions(TotalExtensionsHolder extensionsHolder, Row valueRow, Map<String, Integer> salariesMap, Mandator mandator)
	{
		for (TimeSpan timeSpan : mandator.getTimeSpans().values())
		{
			double value = extensionsHolder.getTotalExtensions(timeSpan.getKey());
			fillDouble(valueRow, salariesMap.get(timeSpan.getKey()), value, false);
		}
		// The overtime span is written apart from the time span values, matching
		// fillHeadersAndSalariesMap, which adds it separately too.
		double overTime = extensionsHolder.getTotalExtensions(mandator.getTimeSpans().getOverTime().getKey());
		fillDouble(valueRow, salariesMap.get(mandator.getTimeSpans().getOverTime().getKey()), overTime, false);

		for (Expenses expenses : mandator.getExpensesList().values())
		{
			double value = extensionsHolder.getTotalExtensions(expenses.getKey());
			fillDouble(valueRow, salariesMap.get(expenses.getKey()), value, false);
		}
		for (SalaryType salaryType : mandator.getSalaryTypes())
		{
			double value = extensionsHolder.getTotalExtensions(salaryType.getKey());
			fillDouble(valueRow, salariesMap.get(salaryType.getKey()), value, false);
		}
	}

	private void addOverviewSheet(TreeSet<Employee> employees, Mandator mandator, Calendar month, String titlePrefix)
	{
		Map<String, Integer> salariesMap = new HashMap<String, Integer>();
		List<String> headers = new ArrayList<String>(Arrays.asList("Name", "Vorname", "Personalnummer"));
		fillHeadersAndSalariesMap(headers, salariesMap, mandator);

		// Sheet title is the prefix, a space and the German month name, e.g. prefix "Stunden" in
		// March gives "Stunden März".
		HSSFSheet sheet = addSheet(titlePrefix + " " + createMonthString(month), headers);
		fillEmployees(employees, salariesMap, mandator, month, sheet);
		autoSizeColumns(headers, sheet);
	}

	private void autoSizeColumns(List<String> headers, HSSFSheet sheet)
	{
		for (int i = 0; i < headers.size(); i ++ )
		{
			sheet.autoSizeColumn(i);
		}
	}

	public void fillEmployees(TreeSet<Employee> employees, Map<String, Integer> salariesMap, Mandator mandator, Calendar analyzeMonth,
					HSSFSheet sheet)
	{
		// Row 0 is left to the headers; employees with no data for the month are skipped without
		// leaving a blank row.
		int row = 1;
		for (Employee employee : employees)
		{
			Month month = findMonth(employee, analyzeMonth);
			if (month != null)
			{
				Row employeeRow = sheet.createRow(row ++ );
				fillString(employeeRow, 0, employee.getName());
				fillString(employeeRow, 1, employee.getFirstName());
				fillString(employeeRow, 2, employee.getPersonnelNumber());
				try
				{
					fillExtensions(month, employeeRow, salariesMap, mandator);
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		}
	}

	/**
	 * Returns the first of the employee's months that isSameMonth accepts, or null when none does.
	 */
	public Month findMonth(Employee employee, Calendar analyzeMonth)
	{
		for (Month month : employee.getMonths())
		{
			if (month.isSameMonth(analyzeMonth))
			{
				return month;
			}
		}

		return null;
	}

	public void fillHeadersAndSalariesMap(List<String> headers, Map<String, Integer> salariesMap, Mandator mandator)
	{
		// The TreeSet puts all columns into the natural order of the analyzer objects, so header
		// order is the same on every sheet; objects that compare as equal give only one column.
		TreeSet<AbstractAnalyzerObject> analyzerObjects = new TreeSet<AbstractAnalyzerObject>(mandator.getTimeSpans().values());
		analyzerObjects.add(mandator.getTimeSpans().getOverTime());
		for (Expenses expenses : mandator.getExpensesList().values())
		{
			analyzerObjects.add(expenses);
		}
		for (SalaryType salaryType : mandator.getSalaryTypes())
		{
			analyzerObjects.add(salaryType);
		}
		for (AbstractAnalyzerObject timeSpan : analyzerObjects)
		{
			headers.add(timeSpan.getName());
			// The header's index becomes the column number: after the four employee-sheet headers
			// the first object lands at index 4 (E), after the three overview headers at index 3
			// (D).
			salariesMap.put(timeSpan.getKey(), headers.size() - 1);
		}
	}

	private String createMonthString(Calendar month)
	{
		// Calendar.MONTH counts from 0, so 0 is Januar and 11 is Dezember.
		switch (month.get(Calendar.MONTH))
		{
			case 0:
				return "Januar";
			case 1:
				return "Februar";
			case 2:
				return "M\u00e4rz";
			case 3:
				return "April";
			case 4:
				return "Mai";
			case 5:
				return "Juni";
			case 6:
				return "Juli";
			case 7:
				return "August";
			case 8:
				return "September";
			case 9:
				return "Oktober";
			case 10:
				return "November";
			case 11:
				return "Dezember";
			default:
				return "";
		}
	}
}
