/*
 * Merges a set of monthly conclusion workbooks into one yearly workbook. create reads each chosen
 * file in pathname order. The first sheet of a file gives per-employee totals, which are summed
 * into an Overview by personnel number and header name. Each later sheet gives one employee's
 * daily rows, which are collected into one EmployeeData per employee. The first sheet must be read
 * before the employee sheets, because those sheets match only employees already registered from
 * overview rows. The result is a year sheet of totals plus one sheet per employee, with each
 * month's days followed by a sum row, and is then saved.
 */
package de.h17p.timesheet.conclusion;

import de.h17p.application.io.ApplicationFileFilter;
import de.h17p.application.io.FileService;
import de.h17p.event.EventExecuter;
import de.h17p.module.ApplicationModule;
import de.h17p.timesheet.event.CreateYearlyConclusionEvent;
import de.h17p.timesheet.io.FileUtils;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.datetime.Month;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class YearlyConclusion extends AbstractConclusion implements EventExecuter<CreateYearlyConclusionEvent>{

	private static final int PERSONNELL_NUMBER_COLUMN = 2;

	/**
	 * On the overview sheet the headers are in row 0 and the employees start at row 1; on an
	 * employee sheet the name is in row 0, the headers in row 1 and the days start at row 2.
	 */
	private static final int OVERVIEW_HEADER_ROW = 0;
	private static final int EMPLOYEE_HEADER_ROW = 1;
	private static final int EMPLOYEE_ROW = 0 ;
	private static final int FIRST_DATA_ROW = 2;
	
	/**
	 * Value columns start here on both kinds of sheet; the columns before it hold name, first name
	 * and personnel number, or date, start and end.
	 */
	private static final int FIRST_DATA_CELL = 3;

	private static final int NAME_COLUMN = 0;
	private static final int FIRST_NAME_COLUMN = 1;

	private static final int DATE_COLUMN = 0;		//Employee sheet
	private static final int START_COLUMN = 1;		//Employee sheet
	private static final int END_COLUMN = 2;		//Employee sheet
	
	private ApplicationFileFilter[] conclusionFilesFilter;

	private ApplicationModule module;

	public YearlyConclusion(ApplicationModule module) {
		this(module, null);
	}

	private YearlyConclusion(ApplicationModule module, String filename) {
		super(filename);
		this.module = module;
		// Directories are accepted along with matching files, so the selection can move through
		// folders.
		conclusionFilesFilter = new ApplicationFileFilter[]{
				new ApplicationFileFilter() {
					@Override
					public String getDefaultExtension() {
						return ".zusammenfassung.xls";
					}
					@Override
					public boolean accept(File f) {
						return f.isDirectory() || f.getName().endsWith(".zusammenfassung.xls");
					}
					@Override
					public String getDescription() {
						return "Zusammenfassungen";
					}}
		};
	}

	/**
	 * Builds the conclusion of the event's year from the chosen monthly conclusions in a new
	 * document "&lt;mandator number&gt;.&lt;yyyy&gt;.xls" in the mandator's data folder.
	 */
	@Override
	public void execute(CreateYearlyConclusionEvent event) {
		File dataFolder = FileUtils.getDataFolder(event.getMandator());
		String year = String.valueOf(event.getYear().get(Calendar.YEAR));
		File[] selectedFiles = FileService.selectFiles(dataFolder, conclusionFilesFilter, "", "");
		// Each event gets a new instance that holds the output path; the instance registered as
		// executer is built without one.
		new YearlyConclusion(module, new File(dataFolder, event.getMandator().getNumber() + "." + year + ".xls").getPath())
				.create(selectedFiles, year);
	}

	private void create(File[] selectedFiles, String year) {
		// TreeSet orders files by pathname and drops a file chosen twice, so months merge in file
		// name order and no file counts twice.
		TreeSet<File> conclusionFiles = new TreeSet<>(Arrays.asList(selectedFiles));
		
		Map<String,Employee> employees = new HashMap<>();
		Overview overview = new Overview();
		List<EmployeeData> employeeDataList = new ArrayList<>();
		
		for(File conclusionFile: conclusionFiles){
			try {
				readConclusionFile(conclusionFile, employees, overview, employeeDataList);
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}
		}

		// The TreeMap yields header names in column order, so the sheet's header cells line up
		// with the columns that fillValues writes.
		HSSFSheet overviewSheet = addSheet(year,new ArrayList(overview.headers.values()));
		addEmployeeValues(overview, new TreeSet<>(employees.values()), overviewSheet);
		
		for(EmployeeData employeeData: employeeDataList){
			Employee employee = employeeData.employee;
			ArrayList<String> headers = new ArrayList<String>(employeeData.headers.values());
			HSSFSheet employeeSheet = addSheet(employee.getFullName(), headers, employee.getName(), employee.getFirstName());
			// Months are stacked in reading order; each addMonth call returns the rows it used, so
			// the next month starts directly below the previous sum row.
			int startIndex = FIRST_DATA_ROW;
			for(MonthValues monthValues: employeeData.values){
				startIndex += addMonth(monthValues, employeeSheet, startIndex, employeeData.headers);
			}
			autoSizeColumns(headers, employeeSheet);
		}
		
		try {
			save();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// returns the number of rows written, including the sum row
	private int addMonth(MonthValues monthValues, HSSFSheet employeeSheet, int startIndex, TreeMap<Integer, String> headers) {
		int rowIndex = startIndex;
		for(DailyValues dailyValues: monthValues.dailyValues){
			HSSFRow dataRow = employeeSheet.createRow(rowIndex++);
			fillDate(dataRow, DATE_COLUMN, dailyValues.day);
			fillTime(dataRow, START_COLUMN, dailyValues.start);
			fillTime(dataRow, END_COLUMN, dailyValues.end);
			fillValues(dataRow, dailyValues.dailyValues, headers);
		}
		HSSFRow formulaRow = employeeSheet.createRow(rowIndex);
		// Header keys run from 0 without gaps because readHeaders fills contiguous columns from 3,
		// so this reaches every value column: with keys 0 to 5, sums go to columns 3, 4 and 5.
		for(int i = FIRST_DATA_CELL; i < headers.size() ; i++){
			addSumCell(startIndex + 1, startIndex + monthValues.dailyValues.size(), formulaRow, i);
		}
		// Example: 20 days starting at row 2 fill rows 2 to 21 and the sum row is 22; 21 is
		// returned, so the next month starts at row 23.
		return monthValues.dailyValues.size() + 1;
	}

	private void addEmployeeValues(Overview overview, TreeSet<Employee> employees, HSSFSheet overviewSheet) {
		// Row 0 is left for the header row written by addSheet.
		int rowIndex = 1;
		for(Employee employee: employees){
			HSSFRow row = overviewSheet.createRow(rowIndex++);
			fillString(row, NAME_COLUMN, employee.getName());
			fillString(row, FIRST_NAME_COLUMN, employee.getFirstName());
			fillString(row, PERSONNELL_NUMBER_COLUMN, employee.getPersonnelNumber());
			// Each employee in the set got a value map when its overview row was read, so this
			// lookup finds one; the fixed name columns have no totals, so they are not
			// overwritten.
			fillValues(row, overview.overview.get(employee.getPersonnelNumber()), overview.headers);
		}
	}

	/**
	 * Each value is looked up by header name and written at that header's column index; a header
	 * with no value leaves its cell untouched.
	 */
	private void fillValues(HSSFRow row, Map<String, Double> valueMap, TreeMap<Integer, String> headers){
		for(int headerIndex : headers.keySet()){
			Double value = valueMap.get(headers.get(headerIndex));
			if (value != null){
				fillDouble(row, headerIndex, value);
			}
		}
	}

	private void readConclusionFile(File conclusionFile, Map<String,Employee> employees,
			Overview overview, List<EmployeeData> employeeData) throws IOException {
		// Sheet 0 is the overview and every further sheet is one employee, so the employees map is
		// filled before the employee sheets are matched.
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(conclusionFile));
		readConclusionSheet(workbook.getSheetAt(0), employees, overview);
		for(int i = 1; i < workbook.getNumberOfSheets(); i++){
			readEmployeeValues(workbook.getSheetAt(i), employees, employeeData);
		}
	}

	private void readEmployeeValues(HSSFSheet employeeSheet, Map<String, Employee> employees, List<EmployeeData> employeeDataList) {
		HSSFRow employeeRow = employeeSheet.getRow(EMPLOYEE_ROW);
		Employee employee = getEmployee(employees, employeeRow);
		// A sheet with headers only, of an employee without data that month, adds no days.
		if (employee != null && employeeSheet.getRow(FIRST_DATA_ROW) != null){
			
			// All months of one employee share one EmployeeData, which gives one output sheet per
			// employee.
			EmployeeData employeeData = getEmployeeData(employee, employeeDataList);
			
			// Headers from every month are merged into one map; a later month's name at the same
			// column replaces the earlier one.
			readHeaders(employeeSheet.getRow(EMPLOYEE_HEADER_ROW), employeeData.headers);
			
			int rowIndex = FIRST_DATA_ROW;
			HSSFRow dataRow = employeeSheet.getRow(rowIndex++);
			Date day = getDate(dataRow, DATE_COLUMN);
			// The month is derived from the date in the first data row.
			MonthValues monthValues = new MonthValues(employee.getMonth(day));
			employeeData.values.add(monthValues);

			// Reading stops at the first row whose date cell is missing.
			while(day != null){
				readDataRow(dataRow, day, monthValues, employeeData.headers);
				dataRow = employeeSheet.getRow(rowIndex++);
				day = getDate(dataRow, DATE_COLUMN);
			} 
		}
	}

	private EmployeeData getEmployeeData(Employee employee, List<EmployeeData> employeeDataList) {
		for(EmployeeData employeeData :employeeDataList){
			if (employeeData.employee.equals(employee)){
				return employeeData;
			}
		}
		EmployeeData employeeData = new EmployeeData(employee);
		employeeDataList.add(employeeData);
		return employeeData;
	}

	private Date getDate(HSSFRow dataRow, int column) {
		Date day;
		// A missing cell yields null, which ends the day loop or leaves a start or end time empty.
		if (dataRow.getCell(column) == null) {
			day = null;	
		} else {
			day = dataRow.getCell(column).getDateCellValue();			
		}
		return day;
	}

	private void readDataRow(HSSFRow row, Date day, MonthValues monthValues, TreeMap<Integer, String> headers) {
		DailyValues dailyValues = new DailyValues(day);
		monthValues.dailyValues.add(dailyValues);
		dailyValues.start = getDate(row, START_COLUMN);
		dailyValues.end = getDate(row, END_COLUMN);
		for(int index : headers.keySet()){
			// Columns 0 to 2 hold date, start and end, which are read separately above.
			if (index >= FIRST_DATA_CELL){
				double value = getDouble(row, index);
				// -1.0 is what getDouble returns for a missing cell, so a cell that holds exactly
				// -1.0 is skipped as well.
				if (value != -1.0){
					String header = headers.get(index);
					dailyValues.dailyValues.put(header, value);
				}
			}
		}
	}

	private Employee getEmployee(Map<String, Employee> employees, HSSFRow employeeRow) {
		// The name comes from column 0 and the first name from column 1; the first name is empty
		// when that cell is absent.
		String name = employeeRow.getCell(0).getStringCellValue();
		String firstName = "";
		if (employeeRow.getCell(1) != null){
			firstName = employeeRow.getCell(1).getStringCellValue();
		}
		for(Employee employee : employees.values()){
			if (employee.getName().equals(name) && employee.getFirstName().equals(firstName) ){
				return employee;
			}
		}
		// null means no overview row named this employee, and the caller then ignores the sheet.
		return null;
	}

	private void readConclusionSheet(HSSFSheet conclusionSheet, Map<String, Employee> employees, Overview overview) {
		readHeaders(conclusionSheet.getRow(OVERVIEW_HEADER_ROW), overview.headers);
		int length = conclusionSheet.getLastRowNum();
		// getLastRowNum is the zero-based last index. Example: with a last row of 10, rows 1 to 10
		// are read.
		for(int i = 1; i <= length; i++){
			HSSFRow row = conclusionSheet.getRow(i);
			readClonclusionRow(row, employees, overview);
		}
	}

	/**
	 * Reads header names from column 3 rightwards, keyed by column index, and stops at the first
	 * missing or empty cell; for example, D, E and F filled with G blank gives keys 3, 4 and 5.
	 */
	private void readHeaders(HSSFRow row, TreeMap<Integer, String> headers) {
		int i = FIRST_DATA_CELL;
		HSSFCell cell = row.getCell(i);
		while (cell != null){
			String header = cell.getStringCellValue();
			if (header != null && !header.isEmpty()){
				headers.put(i++, header);	
				cell = row.getCell(i);
			} else {
				cell = null;
			}
		}
	}

	private void readClonclusionRow(HSSFRow row, Map<String, Employee> employees, Overview overview) {
		Employee employee = getEmployee(row, employees);
		// Totals are keyed by personnel number and then by header name, so the same header is
		// added up across months: 8.0 in one file and 6.5 in another give 14.5.
		Map<String, Double> valueMap = overview.overview.get(employee.getPersonnelNumber());
		if (valueMap == null){
			valueMap = new HashMap<>();
			overview.overview.put(employee.getPersonnelNumber(), valueMap);
		}
		for(int index : overview.headers.keySet()){
			if (index >= FIRST_DATA_CELL){
				double value = getDouble(row, index);
				if (value != -1.0){
					String header = overview.headers.get(index);
					Double overviewValue = valueMap.get(header);
					if (overviewValue == null){
						valueMap.put(header, value);
					} else {
						valueMap.put(header, value + overviewValue);
					}
				}
			}
		}
	}

	private Employee getEmployee(HSSFRow row, Map<String, Employee> employees) {
		// The personnel number identifies the employee; name and first name come from the first
		// row seen for that number and are not changed by later rows.
		String personnelNumber = row.getCell(PERSONNELL_NUMBER_COLUMN).getStringCellValue();
		Employee employee = employees.get(personnelNumber);
		if (employee == null){
			String name = row.getCell(NAME_COLUMN).getStringCellValue();
			String firstName = row.getCell(FIRST_NAME_COLUMN).getStringCellValue();
			employee = new Employee(name, firstName);
			employee.setPersonnelNumber(personnelNumber);
			employees.put(personnelNumber, employee);
		}
		return employee;
	}

	/**
	 * -1.0 marks a missing cell for the callers.
	 */
	private double getDouble(HSSFRow row, int column) {
		HSSFCell cell = row.getCell(column);
		if ( cell != null){
			return cell.getNumericCellValue();
		} else {
			return -1.0;
		}
	}
	
	/**
	 * Year totals: the overview sheet's headers by column index, with the three fixed columns
	 * preset, and for each personnel number a map from header name to summed value.
	 */
	private class Overview{
		//						column number		header column name
		private TreeMap<Integer,String> headers;
		//						personnelNumber		overview
		private Map<String, Map<String, Double>> overview;
		
		private Overview(){
			headers = new TreeMap<>();
			overview = new HashMap<>();
			
			headers.put(NAME_COLUMN, "Name");
			headers.put(FIRST_NAME_COLUMN, "Vorname");
			headers.put(PERSONNELL_NUMBER_COLUMN, "Personalnummer");
			
		}
	}
	
	/**
	 * One employee's merged months: the union of headers by column, with the date, start and end
	 * columns preset, and the months in the order they were read.
	 */
	private class EmployeeData{
		private Employee employee;
		private TreeMap<Integer, String> headers;
		private List<MonthValues> values;
		
		public EmployeeData(Employee employee) {
			this.employee = employee;
			headers = new TreeMap<>();
			values = new ArrayList<>();
			
			headers.put(DATE_COLUMN,"Datum");
			headers.put(START_COLUMN,"Start");
			headers.put(END_COLUMN,"Ende");
		}
	}
	
	/**
	 * The days read from one employee sheet, in row order.
	 */
	private class MonthValues{
		private Month month;
		private List<DailyValues> dailyValues;

		public MonthValues(Month month) {
			this.month = month;
			dailyValues = new ArrayList<>();
		}
	}

	/**
	 * One data row: its date, its start and end times (null when the cell is empty) and its values
	 * keyed by header name.
	 */
	private class DailyValues{
		private Map<String, Double> dailyValues;
		private Date day;
		private Date start;
		private Date end;
		
		
		public DailyValues(Date day){
			this.day = day;
			dailyValues = new HashMap<>();
		}
	}
}
