/*
 * Computes per-day timesheet values for employees and turns monthly totals into output files.
 * Subclasses call the protected helpers per day: setDayValues records the period and hours,
 * addProperties fills the map that formulas receive, and addTimeSpans and addExpenses evaluate the
 * mandator's definitions, merged with employee overrides, storing each result as a day extension
 * under the definition's key. createDataRows later reads the monthly totals of those same keys
 * into LODAS CSV rows. createConclusion saves a monthly conclusion, and copyConclusion copies it
 * with another file into a folder the user picks, remembered in the module properties.
 */
package de.h17p.timesheet;

import de.h17p.application.io.ApplicationFileFilter;
import de.h17p.application.io.FileService;
import de.h17p.datev.exporter.LodasCsvExporter;
import de.h17p.io.FileUtilities;
import de.h17p.module.ApplicationModule;
import de.h17p.timesheet.conclusion.MonthlyConclusion;
import de.h17p.timesheet.io.ConclusionFile;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.Employees;
import de.h17p.timesheet.types.Expenses;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.datetime.Day;
import de.h17p.timesheet.types.datetime.Month;
import de.h17p.timesheet.types.datetime.Period;
import de.h17p.timesheet.types.datetime.TimeSpan;
import de.h17p.timesheet.types.datetime.TimeSpans;
import de.h17p.timesheet.types.salary.SalaryType;
import de.h17p.timesheet.types.salary.SalaryTypeFilter;
import de.h17p.util.StringTools;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractAnalyzer {
	private static final String PROPERTY_LAST_CONCLUSION_FOLDER = "last.conclusion.folder";
	private static final String SELECT_LAST_CONCLUSION_FOLDER_TITLE = "select.last.conclusion.folder.title";
	private static final String SELECT_LAST_CONCLUSION_FOLDER_INTERNAL_TITLE = "select.last.conclusion.folder.internalTitle";
	private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy_MM");
	// TODO Move dateFormat to somewhere outside
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Formats to two decimals using the default locale's separator; callers then turn any '.' into
	 * ',', so 12.5 becomes "12,50".
	 */
	private static DecimalFormat VALUE_FORMAT = new DecimalFormat("0.00");

	private ApplicationModule module;
	private ApplicationFileFilter[] fileFilters;

	public AbstractAnalyzer(ApplicationModule module) {
		this.module = module;
		fileFilters = new ApplicationFileFilter[0];
	}
	
	public ApplicationModule getModule() {
		return module;
	}
	
	/**
	 * Total hours come from the period's effective time; breakTime is only stored as break hours
	 * and is not subtracted here.
	 */
	protected void setDayValues(Day day, Period period, double breakTime) {
		day.addPeriod(period);
		day.setBreakHours(breakTime);
		day.setTotalHours(period.getEffectiveTime());
	}

	/**
	 * Illness and vacation hours are stored under the keys of the mandator's matching salary
	 * types; a type the mandator lacks is silently skipped by addSalaryType.
	 */
	protected void addSalaryTpes(double illnessTime, double vacationTime, Day day, Mandator mandator) {
		addSalaryType(illnessTime, day, mandator.getSalaryType(SalaryTypeFilter.ILLNESS));
		addSalaryType(vacationTime, day, mandator.getSalaryType(SalaryTypeFilter.VACATION));
	}

	protected void copyConclusion(ConclusionFile conclusion, File file) {
		// The Desktop folder under the user's home is only the fallback; a folder stored in the
		// module properties takes precedence.
		File defaultLastConclusionFolder = new File(System.getProperty("user.home")).getAbsoluteFile(); //$NON-NLS-1$
		defaultLastConclusionFolder = new File(defaultLastConclusionFolder, "Desktop"); //TODO Translation //$NON-NLS-1$
		File lastConclusionFolder = module.getProperties().getFile(PROPERTY_LAST_CONCLUSION_FOLDER, 
																   defaultLastConclusionFolder);
		lastConclusionFolder = FileService.selectFolder(lastConclusionFolder,
														module.getTranslation(SELECT_LAST_CONCLUSION_FOLDER_TITLE),
														module.getTranslation(SELECT_LAST_CONCLUSION_FOLDER_TITLE),
														module.getTranslation(SELECT_LAST_CONCLUSION_FOLDER_INTERNAL_TITLE));
		// A null selection leaves the stored folder unchanged and copies nothing.
		if (lastConclusionFolder != null) {
			// The folder is remembered before copying, so it is kept even when a copy fails.
			module.getProperties().setProperty(PROPERTY_LAST_CONCLUSION_FOLDER, lastConclusionFolder);
			try {
				// The conclusion is copied first; if that throws, the second file is not copied
				// and the error is only printed.
				FileUtilities.copyFile(conclusion, new File(lastConclusionFolder, conclusion.getName()));
				FileUtilities.copyFile(file, new File(lastConclusionFolder, file.getName()));
			} catch (IOException ioEx) {
				// TODO Anwender über Problem informieren, wenn nicht in developement-Modus
				ioEx.printStackTrace();
			}
		}
	}

	private void addSalaryType(double time, Day day, SalaryType salaryType) {
		if (salaryType != null) {
			day.addExtension(salaryType.getKey(), time);
		}
	}

	/**
	 * Calculates all day-related expenses and stores them in the extension map of the current day.
	 * Employee-specific definitions are merged with the default ones into a new object first.
	 */
	protected void addExpenses(Employee employee, Day day, Map<String, Object> properties, Mandator mandator) {
		// Only daily expenses are evaluated. An employee override is merged into a new object, so
		// the mandator's shared definition stays unchanged.
		Collection<Expenses> expensesCollection = mandator.getExpensesList().values();
		for (Expenses expenses : expensesCollection) {
			if (expenses.isDaily()) {
				if (employee.getExpenses(expenses.getKey()) != null) {
					expenses = mergeExpenses(employee.getExpenses(expenses.getKey()), expenses);
				}
				day.addExtension(expenses.getKey(), expenses.evaluate(properties));
			}
		}
	}

	/**
	 * Call after setDayValues so "daily.total.time" reflects this day's period. The day is exposed
	 * as a Calendar under "working.day".
	 */
	protected void addProperties(Map<String, Object> properties, Mandator mandator, Day day) {
		properties.put("daily.total.work.time", day.getTotalWorkHours());
		properties.put("daily.total.time", day.getTotalHours());
		properties.put("holidays", mandator.getHolidayInfo());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day.getDay());
		properties.put("working.day", calendar);
	}

	protected void addTimeSpans(Employee employee, Day day, Period period, Map<String, Object> properties,
			TimeSpans timeSpans, double breakTime) {
		// TimeSpans need to be reordered 
		List<TimeSpan> orderedTimeSpans = new ArrayList<TimeSpan>(timeSpans.values());
		// Spans run in ascending order, and each result is put into properties as
		// "timespan.key.<key>", so a span with order 2 can read the result of the span with order
		// 1. Equal orders keep their map order, since Collections.sort is stable.
		Collections.sort(orderedTimeSpans, new TimeSpanOrderComparator());
		for (TimeSpan timeSpan : orderedTimeSpans) {
			if (employee.getTimeSpan(timeSpan.getKey()) != null) {
				timeSpan = mergeTimeSpan(employee.getTimeSpan(timeSpan.getKey()), timeSpan);
			}
			double timeInTimeSpan = timeSpan.getTimeInTimeSpan(period, properties, breakTime);
			day.addExtension(timeSpan.getKey(), timeInTimeSpan);
			// Add property, so that it can be used by the formula after it
			properties.put("timespan.key." + timeSpan.getKey(), timeInTimeSpan);
		}
		// Calculate the overtime on the basis of the calculated work times and calculations
		double timeInTimeSpan = timeSpans.getOverTime().getTimeInTimeSpan(period, properties, breakTime);
		day.addExtension(timeSpans.getOverTime().getKey(), timeInTimeSpan);
	}

	/**
	 * Merges an employee expenses definition with a default one into a new object, which is
	 * returned.
	 */
	protected Expenses mergeExpenses(Expenses employeeExpenses, Expenses definedExpenses) {
		// Key, name and type always come from the default definition. Rule and calculation come
		// from the employee only where those are non-null.
		Expenses expenses = new Expenses(definedExpenses.getKey(), definedExpenses.getName());
		expenses.setType(definedExpenses.getType());
		if (employeeExpenses.getRule() != null) {
			expenses.setRule(employeeExpenses.getRule());
		} else {
			expenses.setRule(definedExpenses.getRule());
		}
		if (employeeExpenses.getCalculation() != null) {
			expenses.setCalculation(employeeExpenses.getCalculation());
		} else {
			expenses.setCalculation(definedExpenses.getCalculation());
		}
		return expenses;
	}

	/**
	 * Merges an employee TimeSpan definition with a default one into a new object, which is
	 * returned.
	 */
	private TimeSpan mergeTimeSpan(TimeSpan employeeTimeSpan, TimeSpan definedTimeSpan) {
		// Each field falls back to the default when the employee's is unset. The filter also
		// counts as unset when it is NONE, and periods count as unset when the list is empty.
		TimeSpan timeSpan = new TimeSpan(definedTimeSpan.getKey(), definedTimeSpan.getName());
		if (employeeTimeSpan.getFilter() != null && !employeeTimeSpan.getFilter().equals(SalaryTypeFilter.NONE)) {
			timeSpan.setFilter(employeeTimeSpan.getFilter());
		} else {
			timeSpan.setFilter(definedTimeSpan.getFilter());
		}
		if (employeeTimeSpan.getCalculation() != null) {
			timeSpan.setCalculation(employeeTimeSpan.getCalculation());
		} else {
			timeSpan.setCalculation(definedTimeSpan.getCalculation());
		}
		if (employeeTimeSpan.getPeriods().size() > 0) {
			timeSpan.setPeriods(employeeTimeSpan.getPeriods());
		} else {
			timeSpan.setPeriods(definedTimeSpan.getPeriods());
		}
		if (employeeTimeSpan.getBreak() != null) {
			timeSpan.setBreak(employeeTimeSpan.getBreak());
		} else {
			timeSpan.setBreak(definedTimeSpan.getBreak());
		}
		return timeSpan;
	}

	/**
	 * A save failure is only printed, and the caller is not told.
	 */
	protected void createConclusion(Employees employees, Mandator mandator, String conclusionFile,
			Calendar month) {
		MonthlyConclusion conclusion = new MonthlyConclusion(employees, mandator, month,
															 module.getTranslation("conclusion.overview.title.prefix"),
															 conclusionFile);
		try {
			conclusion.save();
		} catch (IOException e) {
			// TODO Anwender über Problem informieren, wenn nicht in developement-Modus
			e.printStackTrace();
		}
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
				// Employees with no months are skipped; otherwise the month is looked up by the
				// analysed month's date.
				Month month = employee.getMonth(analyzeMonth.getTime());
				// Only store extensions that are used
				for (TimeSpan timeSpan: mandator.getTimeSpans().values()) {
					double value = month.getTotalExtensions(timeSpan.getKey());
					// Zero totals produce no row, so unused keys do not appear in the export.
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
								"'ZW CSVE 0.1'"
							});
					}
				}
				// Overtime is read from the TimeSpans container separately from the values
				// iterated above and gets its own row.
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
							"'ZW CSVE 0.1'"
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
								"'ZW CSVE 0.1'"
							});
					}
				}
				// Expense rows carry "02" in the fifth column where time spans, overtime and
				// salary types carry "01".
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
								"'ZW CSVE 0.1'"
							});
					}
				}
			}
		}
	}

	/**
	 * Orders time spans by getOrder ascending, for example 3 before 7, as addTimeSpans needs.
	 */
	private static class TimeSpanOrderComparator implements Comparator<TimeSpan> {
		public int compare(TimeSpan o1, TimeSpan o2) {
			return Integer.valueOf(o1.getOrder()).compareTo(o2.getOrder());
		}
	}
	
}
