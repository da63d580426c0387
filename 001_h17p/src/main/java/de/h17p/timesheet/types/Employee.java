/*
 * Models one employee: name, personnel number, per-month data, and optional expense and time-span
 * tables that may be null. It is a childless leaf in the mandator tree and sorts by last name,
 * then first name, ignoring case.
 */
package de.h17p.timesheet.types;

import de.h17p.swing.TreeObject;
import de.h17p.timesheet.model.MandatorTreeTypes;
import de.h17p.timesheet.types.datetime.Month;
import de.h17p.timesheet.types.datetime.TimeSpan;
import de.h17p.timesheet.types.datetime.TimeSpans;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Employee implements TreeObject, Comparable<Employee> {

	private String name;
	private String firstName;
	/**
	 * Defaults to the empty string so Mandator.getEmployeeByNumber can call equals on it even when
	 * no number was ever set.
	 */
	private String personnelNumber = "";
	private List<Month> months = new ArrayList<Month>();
	private ExpensesList expensesList;
	private TimeSpans timeSpans;
	private String basicSalary;
	private double dailyWork;
	private String mailAddress;

	// TODO Add start and end of employees (if they are not at work in periods)

	public Employee() {
		super();
	}

	public Employee(String name, String firstName) {
		super();
		this.name = name;
		this.firstName = firstName;
	}

	public String getFullName() {
		return firstName + " " + name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getPersonnelNumber() {
		return personnelNumber;
	}

	public void setPersonnelNumber(String personnelNumber) {
		this.personnelNumber = personnelNumber;
	}

	public List<Month> getMonths() {
		return months;
	}

	public void addMonth(Month month) {
		months.add(month);
	}

	/**
	 * Scans the months linearly for one whose isSameMonth matches date; if none exists a new Month
	 * is created and appended, so the call never returns null and repeated calls for one month
	 * share one object.
	 */
	public Month getMonth(Date date) {
		final Calendar testMonth = new GregorianCalendar();
		testMonth.setTime(date);
		Month result = null;
		for (Month month : months) {
			if (month.isSameMonth(testMonth)) {
				result = month;
				break;
			}
		}
		if (result == null) {
			result = new Month(date);
			addMonth(result);
		}
		return result;
	}

	public ExpensesList getExpensesList() {
		return expensesList;
	}

	public void setExpensesList(ExpensesList expensesList) {
		this.expensesList = expensesList;
	}

	public Expenses getExpenses(String key) {
		// Returns null both when no expenses table is set and when the key is absent.
		return expensesList == null ? null : expensesList.get(key);
	}

	public void setTimeSpans(TimeSpans timeSpans) {
		this.timeSpans = timeSpans;
	}

	public TimeSpan getTimeSpan(String key) {
		return timeSpans == null ? null : timeSpans.get(key);
	}

	public String getBasicSalary() {
		return basicSalary;
	}

	public void setBasicSalary(String basicSalary) {
		this.basicSalary = basicSalary;
	}

	public double getDailyWork() {
		return dailyWork;
	}

	public void setDailyWork(String dailyWork) {
		// Parsed with Double.valueOf, so a non-numeric string throws NumberFormatException; unlike
		// basicSalary the value is kept as a number.
		this.dailyWork = Double.valueOf(dailyWork);
	}

	//
	// TREE OBJECT interface
	//
	@Override
	public Object getChild(int index) {
		return null;
	}

	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public int getIndexOfChild(Object child) {
		return 0;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public int getType() {
		return MandatorTreeTypes.EMPLOYEE;
	}

	@Override
	public String toString() {
		// Renders as last name, first name and number in parentheses for the tree label; an unset
		// number shows empty parentheses.
		return this.name + ", " + firstName + " (" + personnelNumber + ")";
	}

	@Override
	public int compareTo(Employee o) {
		// Only when last names are equal ignoring case are first names compared.
		int compare = getName().compareToIgnoreCase(o.getName());
		if (compare == 0) {
			// If name is same compare firstname
			compare = getFirstName().compareToIgnoreCase(o.getFirstName());
		}
		return compare;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

}
