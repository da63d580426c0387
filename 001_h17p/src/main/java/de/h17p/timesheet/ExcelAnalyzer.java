/*
 * Turns an Excel (HSSF) time sheet into employee month records and then writes a conclusion file
 * and a LODAS CSV for the mandator. The event handler `execute` may hand the work to a subclass,
 * named by the mandator's analyze class and built through reflection. `analyze` first walks every
 * sheet and fills the mandator's employees with days read from the rows. Only after that does it
 * build the conclusion and the CSV from those employees, copy the conclusion and fire a result
 * event. `findFirstDataRow`, `readTimes` and `isDateCell` are protected so that a subclass can
 * change how rows and cells are located.
 */
package de.h17p.timesheet;

import de.h17p.datev.exporter.LodasCsvExporter;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.event.EventExecutionVetoException;
import de.h17p.module.ApplicationModule;
import de.h17p.timesheet.event.AnalyzeExcelTimeSheetEvent;
import de.h17p.timesheet.event.ShowAnalyzeResultEvent;
import de.h17p.timesheet.io.ConclusionFile;
import de.h17p.timesheet.io.FileUtils;
import de.h17p.timesheet.io.TimeSheetConfiguration;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.datetime.Day;
import de.h17p.timesheet.types.datetime.Month;
import de.h17p.timesheet.types.datetime.Period;
import de.h17p.timesheet.types.salary.SalaryType;
import de.h17p.timesheet.types.salary.SalaryTypeFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;

public class ExcelAnalyzer extends AbstractAnalyzer implements EventExecuter<AnalyzeExcelTimeSheetEvent> {
	
	public static final int DATE_COLUMN = 0;
	/**
	 * Names the CSV file as the mandator number, a four-digit year, an underscore and a two-digit
	 * month, with the `.csv` extension.
	 */
	private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy_MM");
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    private static DecimalFormat VALUE_FORMAT = new DecimalFormat("0.00");

	public ExcelAnalyzer(ApplicationModule module) {
		super(module);
	}

	/**
	 * Analyze the time sheet.
	 * @param event
	 * @throws EventExecutionVetoException
	 */
	@Override
	public void execute(AnalyzeExcelTimeSheetEvent event) throws EventExecutionVetoException {
		try{
			Mandator mandator = event.getMandator();
			String analyzeClass = mandator.getAnalyzeClass();
			// With no analyze class configured this instance does the work; otherwise the class
			// must extend `ExcelAnalyzer` and have a public constructor taking an
			// `ApplicationModule`.
			ExcelAnalyzer analyzer =  analyzeClass == null ? this : createAnalyzer(analyzeClass);
			analyzer.analyze(event);
		}
		catch(Exception e)
		{
			// Any failure, including a reflection error, is only printed, so no veto or exception
			// reaches the event caller.
			e.printStackTrace();
		}
	}
	
	protected void analyze(AnalyzeExcelTimeSheetEvent event)
	{
		try
		{
			Mandator mandator = event.getMandator();
			Calendar analyzeMonth = event.getAnalyzeMonth();
			// This must run first, because `createConclusion` and `createDataRows` read the months
			// this step stores on the mandator's employees.
			analyze(mandator, event.getTimeSheet(), event.getAnalyzeMonth());
			ConclusionFile conclusionFile  = new ConclusionFile(mandator, event.getAnalyzeMonth().getTime());
	    	createConclusion(mandator.getEmployees(), mandator, conclusionFile.getAbsolutePath(), event.getAnalyzeMonth());
	    	
	    	// DATEV CSV
			LodasCsvExporter csvExporter = new LodasCsvExporter(mandator.getNumber(), mandator.getAdvisor().getNumber());
			// Sets the column descriptions of the export before any data rows are added to it.
			csvExporter.setDescription("abrechnung_zeitraum", "bs_wert_butab", "pnr", "la_eigene", "bs_nr", "kostenstelle", "abw_lohnfaktor", "bemerkung");
		  
			createDataRows(mandator, analyzeMonth, csvExporter);
			File csvFile = new File(FileUtils.getDataFolder(mandator), mandator.getNumber() + "." + MONTH_FORMAT.format(analyzeMonth.getTime()) + ".csv");
			csvExporter.export(new FileWriter(csvFile));

			// Runs only after both the conclusion and the CSV have been written, so that both
			// files exist when they are copied and shown.
			copyConclusion(conclusionFile, csvFile);
			EventController.fire(new ShowAnalyzeResultEvent(this, conclusionFile, csvFile));
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The default ignores the sheet and the month and returns the row from the configuration; a
	 * subclass can override this to search the sheet instead.
	 */
	protected int findFirstDataRow(HSSFSheet timeSheet, Calendar analyzeMonth, Mandator mandator)
	{
		return mandator.getTimeSheetConfiguration().getFirstDataRow();
	}

	private Calendar analyze(Mandator mandator, File timeSheet, Calendar analyzeMonth) throws IOException {
		HSSFWorkbook timesheet = new HSSFWorkbook(new FileInputStream(timeSheet));
		int sheetCount = timesheet.getNumberOfSheets();
		for(int i = 0; i < sheetCount; i++)
		{
			HSSFSheet employeeSheet = timesheet.getSheetAt(i);
			// Computed for each sheet so that an override can find a different start row on each
			// employee sheet.
			int dateRow = findFirstDataRow(employeeSheet, analyzeMonth, mandator);
			TimeSheetConfiguration timeSheetConfiguration = mandator.getTimeSheetConfiguration();
			String personnelNumber = getPersonnelNumber(employeeSheet, timeSheetConfiguration);
			// Skips sheets whose personnel number cell gave no value, where `getPersonnelNumber`
			// returns "0", and skips the sheet that holds the month information.
			if(!personnelNumber.equals("0") && !employeeSheet.getSheetName().equals(timeSheetConfiguration.getMonthInfo().getSheetName()))
			{
				Employee employee = getEmployee(employeeSheet, personnelNumber, mandator);
				Month month = new Month(analyzeMonth.getTime());
				// A new analysis of the same month replaces the earlier one.
				employee.getMonths().removeIf(m -> m.isSameMonth(analyzeMonth));
				employee.addMonth(month);
				readTimes(employeeSheet, dateRow, DATE_COLUMN, employee, month, mandator);
			}
		}
		// Returns the given month unchanged; the caller does not use the result.
		return analyzeMonth;
	}

	/**
	 * Looks the employee up by personnel number. When none is found, it registers a new one named
	 * after the sheet, so a later sheet with the same number reuses that employee.
	 */
	private Employee getEmployee(HSSFSheet employeeSheet, String personnelNumber, Mandator mandator) {
		Employee employee = mandator.getEmployeeByNumber(personnelNumber);
		if(employee == null)
		{
			employee = new Employee(employeeSheet.getSheetName(), "");
			employee.setPersonnelNumber(personnelNumber);
			mandator.addEmployee(employee);
		}
		return employee;
	}

	private String getPersonnelNumber(HSSFSheet employeeSheet,
			TimeSheetConfiguration timeSheetConfiguration) {
		HSSFRow personalNumberRow = employeeSheet.getRow(timeSheetConfiguration.getPersonalNumberRow());
		HSSFCell personalNumberCell = personalNumberRow.getCell(timeSheetConfiguration.getPersonalNumberColumn());
		String personnelNumber;
		try
		{
			// A numeric cell is truncated to an int, so a cell holding 1234.0 gives "1234".
			personnelNumber = String.valueOf((int)personalNumberCell.getNumericCellValue());
		}
		catch(Exception e)
		{
			try{
				personnelNumber = personalNumberCell.getStringCellValue();
			}
			catch(Exception e2)
			{
				// A missing cell makes both reads throw, so the number falls back to "0" and
				// `analyze` skips the sheet.
				personnelNumber = "0";
			}
		}
		return personnelNumber;
	}

	private Calendar readAnalyzeMonth(HSSFWorkbook timesheet, Mandator mandator) {
		HSSFSheet monthSheet = timesheet.getSheet(mandator.getTimeSheetConfiguration().getMonthInfo().getSheetName());
		HSSFRow monthRow = monthSheet.getRow(mandator.getTimeSheetConfiguration().getMonthInfo().getRow());
		HSSFCell monthCell = monthRow.getCell(mandator.getTimeSheetConfiguration().getMonthInfo().getColumn());
		Calendar analyzeMonth = new GregorianCalendar();
		analyzeMonth.setTime(monthCell.getDateCellValue());
		return analyzeMonth;
	}
	
	/**
	 * Reads one row per day, for as many rows as the month has days: with dateRow 5 and a 30-day
	 * month it reads rows 5 to 34. The properties map is shared across days, and its "break.time"
	 * entry is overwritten for each row. The date sits in `column`, start and end in the next two
	 * columns, and the break in the third column after it.
	 */
	protected void readTimes(HSSFSheet sheet, int dateRow, int column, Employee employee, Month month, Mandator mandator)
	{
		Map<String, Object> properties = new HashMap<String, Object>();
		// An employee without a basic salary gets the string "3", and a daily work time of 0 is
		// replaced by 24.
		properties.put("basic.salary", employee.getBasicSalary() == null ?  "3" : employee.getBasicSalary());
		properties.put("employee.daily.work.time", employee.getDailyWork() == 0 ?  24 : employee.getDailyWork());

		for (int i = dateRow; i < (dateRow + month.getDaysInMonth()) ; i++) {
			
			HSSFRow row = sheet.getRow(i);
			Date date = row.getCell(column).getDateCellValue();
			// A row whose date cell is empty is not added to the month.
			if (date != null) {
				Day day = new Day(date);
				month.addDay(day);
				Period period = getPeriod(row, column + 1);
				double breakTime = getTime(row, column + 3);
				properties.put("break.time", breakTime);
				setDayValues(day, period, breakTime);
				addProperties(properties, mandator, day);
				addTimeSpans(employee, day, period, properties, mandator.getTimeSpans(), breakTime);
				addExpenses(employee, day, properties, mandator);
				addSalaryTpes(row, day, properties, mandator);
			}
		}
	}
	
	
	/**
	 * Reads illness and vacation hours from their configured columns. A day gets an extension only
	 * when the mandator defines the matching salary type, and the extension is added even when its
	 * value is 0.
	 */
	private void addSalaryTpes(HSSFRow row, Day day, Map<String, Object> properties, Mandator mandator)
	{
		int illnessColumn = mandator.getTimeSheetConfiguration().getIllness().getColumn();
		double illnessTime = getTime(row, illnessColumn);
		SalaryType illnessType = mandator.getSalaryType(SalaryTypeFilter.ILLNESS);
		if(illnessType != null) day.addExtension(illnessType.getKey(), illnessTime);
		
		int vacationColumn = mandator.getTimeSheetConfiguration().getVacation().getColumn();
		double vacationTime = getTime(row, vacationColumn);
		SalaryType vacationType = mandator.getSalaryType(SalaryTypeFilter.VACATION);
		if(vacationType != null) day.addExtension(vacationType.getKey(), vacationTime);
	}

	/**
	 * Converts the clock time of a date-formatted cell to decimal hours, so 1:30 gives 1.5; the
	 * date part is ignored. A missing or non-date cell gives 0.
	 */
	private double getTime(HSSFRow row, int column) {
		double time = 0;
		HSSFCell cell = row.getCell(column);
		if (isDateCell(cell) && cell.getDateCellValue() != null) {
			
			Date date = cell.getDateCellValue();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			time = hour + ((double)minute / 60);
		}
		return time;
	}

	/**
	 * The start cell must be date-formatted, while the end cell only needs a non-null date value.
	 * If either check fails, an empty `Period` is returned instead.
	 */
	private Period getPeriod(HSSFRow row, int columnOffset) {
		Period period;
		HSSFCell startTimeCell = row.getCell(columnOffset);
		HSSFCell endTimeCell = row.getCell(columnOffset + 1);
		if (isDateCell(startTimeCell) && startTimeCell.getDateCellValue() != null
				&& endTimeCell != null && endTimeCell.getDateCellValue() != null) {
			
			Date startDate = startTimeCell.getDateCellValue();		
			Calendar start = new GregorianCalendar();
			start.setTime(startDate);
			
			Date endDate = endTimeCell.getDateCellValue();
			Calendar end = new GregorianCalendar();
			end.setTime(endDate);
			period = new Period(start, end);
		}
		else
		{
			period = new Period();
		}
		return period;
	}
	
	protected boolean isDateCell(Cell cell)
	{
		try{
			// Any exception raised while inspecting the cell's format is treated as "not a date".
			return cell != null && DateUtil.isCellDateFormatted(cell);
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private ExcelAnalyzer createAnalyzer(String analyzerClassName) throws Exception {
		Class analyzerClass = Class.forName(analyzerClassName);
		Constructor constructor = analyzerClass.getConstructor(ApplicationModule.class);
		return (ExcelAnalyzer)constructor.newInstance(getModule());
	}

}
