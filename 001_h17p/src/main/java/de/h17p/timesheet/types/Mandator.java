/*
 * Represents one mandator with its advisor, employees, holidays, salary and expense tables and
 * configuration, and serves as a node under the analyzer root in the tree. Its three tree children
 * are fixed: advisor, employee list, and a conclusion list read from the data folder only on first
 * access. Employee lookups scan the list linearly and return the first match or null.
 */
package de.h17p.timesheet.types;

import de.h17p.mail.MailConfiguration;
import de.h17p.swing.TreeObject;
import de.h17p.timesheet.io.ConclusionList;
import de.h17p.timesheet.io.TimeSheetConfiguration;
import de.h17p.timesheet.model.MandatorTreeTypes;
import de.h17p.timesheet.types.datetime.TimeSpans;
import de.h17p.timesheet.types.salary.SalaryType;
import de.h17p.timesheet.types.salary.SalaryTypeFilter;
import de.h17p.timesheet.types.salary.SalaryTypes;

public class Mandator implements TreeObject {

	private String name;
	private String number;
	private Advisor advisor;
	private HolidayInfo holidayInfo;
	/**
	 * Starts as an empty list so addEmployee and the lookups work before any setEmployees call.
	 */
	private Employees employees = new Employees();
	private TimeSpans timeSpans;
	private ExpensesList expensesList;
	private SalaryTypes salaryTypes;
	private String defaultSalary;
	private TimeSheetConfiguration timeSheetConfiguration;
	private MailConfiguration mailConfiguration;
	private MandatorType mandatorType;
	/**
	 * Filled lazily by getConclusionList; once built it is not rescanned from this class.
	 */
	private ConclusionList conclusionList;
	private String analyzeClass;

	public Mandator() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Advisor getAdvisor() {
		return advisor;
	}

	public void setAdvisor(Advisor advisor) {
		this.advisor = advisor;
	}

	public String getAnalyzeClass() {
		return analyzeClass;
	}

	public void setAnalyzeClass(String analyzeClass) {
		this.analyzeClass = analyzeClass;
	}

	public Employees getEmployees() {
		return employees;
	}

	public void setEmployees(Employees employees) {
		this.employees = employees;
	}

	public void addEmployee(Employee employee) {
		employees.addEmployee(employee);
	}

	public Employee getEmployeeByNumber(String number) {
		Employee result = null;
		for (final Employee employee : employees) {
			// Exact, case-sensitive match; with duplicate numbers the first employee in list order
			// wins.
			if (employee.getPersonnelNumber().equals(number)) {
				result = employee;
				break;
			}
		}
		return result;
	}

	public Employee getEmployeeByName(String firstName, String lastName) {
		Employee result = null;
		for (final Employee employee : employees) {
			// Both names must match exactly and case-sensitively; the first such employee is
			// returned.
			if (employee.getName().equals(lastName) && employee.getFirstName().equals(firstName)) {
				result = employee;
				break;
			}
		}
		return result;
	}

	public HolidayInfo getHolidayInfo() {
		return holidayInfo;
	}

	public void setHolidayInfo(HolidayInfo holidayInfo) {
		this.holidayInfo = holidayInfo;
	}

	public TimeSpans getTimeSpans() {
		return timeSpans;
	}

	public void setTimeSpans(TimeSpans timeSpans) {
		this.timeSpans = timeSpans;
	}

	public ExpensesList getExpensesList() {
		// Created on first use, so callers get an empty table rather than null.
		if (expensesList == null) {
			expensesList = new ExpensesList();
		}

		return expensesList;
	}

	public void setExpensesList(ExpensesList expensesList) {
		this.expensesList = expensesList;
	}

	/**
	 * Returns the first salary type whose filter equals the given one, or null when none matches.
	 */
	public SalaryType getSalaryType(SalaryTypeFilter filter) {
		for (SalaryType salaryType : salaryTypes) {
			if (salaryType.getFilter().equals(filter)) {
				return salaryType;
			}
		}
		return null;
	}

	public SalaryTypes getSalaryTypes() {
		return salaryTypes;
	}

	public void setSalaryTypes(SalaryTypes salaryTypes) {
		this.salaryTypes = salaryTypes;
	}

	public TimeSheetConfiguration getTimeSheetConfiguration() {
		return timeSheetConfiguration;
	}

	public void setTimeSheetConfiguration(TimeSheetConfiguration timeSheetConfiguration) {
		this.timeSheetConfiguration = timeSheetConfiguration;
	}

	public MailConfiguration getMailConfiguration() {
		return mailConfiguration;
	}

	public void setMailConfiguration(MailConfiguration mailConfiguration) {
		this.mailConfiguration = mailConfiguration;
	}

	public String getDefaultSalary() {
		return defaultSalary;
	}

	public void setDefaultSalary(String defaultSalary) {
		this.defaultSalary = defaultSalary;
	}

	public MandatorType getMandatorType() {
		return mandatorType;
	}

	/**
	 * Accepts EXCEL or MAIL ignoring case; any other string leaves the current type unchanged.
	 */
	public void setType(String type) {
		if (type.equalsIgnoreCase(MandatorType.EXCEL.name())) {
			setMandatorType(MandatorType.EXCEL);
		} else if (type.equalsIgnoreCase(MandatorType.MAIL.name())) {
			setMandatorType(MandatorType.MAIL);
		}
	}

	public void setMandatorType(MandatorType mandatorType) {
		this.mandatorType = mandatorType;
	}

	//
	// TREE OBJECT interface
	//
	@Override
	public Object getChild(int index) {
		Object result = null;
		// Index 0 is the advisor, 1 the employee list, 2 the conclusion list; any other index
		// yields null.
		switch (index) {
			case 0:
				result = advisor;
				break;
			case 1:
				result = employees;
				break;
			case 2:
				// Goes through the lazy getter so the folder scan happens only when this child is
				// first requested.
				result = getConclusionList();
				break;
		}
		return result;
	}

	@Override
	public int getChildCount() {
		return 3;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public int getType() {
		return MandatorTreeTypes.MANDATOR;
	}

	@Override
	public int getIndexOfChild(Object child) {
		return 0;
	}

	@Override
	public String toString() {
		return name +"(" + number + ")";
	}

	/**
	 * Builds the list, and with it the scan of the mandator's data folder, on the first call only.
	 */
	private ConclusionList getConclusionList() {
		if (conclusionList == null) {
			conclusionList = new ConclusionList(this);
		}
		return conclusionList;
	}

}
