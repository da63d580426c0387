package de.h17p.timesheet.types;

import de.h17p.timesheet.types.conditions.Rule;
import de.h17p.timesheet.types.salary.SalaryType;

import java.util.Map;

public class Expenses extends SalaryType {

	/**
	 * Daily unless set otherwise.
	 */
	private ExpensesType type = ExpensesType.DAILY;
	private Rule rule;

	public Expenses() {
		super();
	}

	public Expenses(String key, String name) {
		super(key, name);
	}

	public ExpensesType getType() {
		return type;
	}

	/**
	 * Matching ignores case; any unknown text falls back to DAILY. Null text throws
	 * NullPointerException.
	 */
	public void setType(String type) {
		if (type.equalsIgnoreCase(ExpensesType.DAILY.name())) {
			setType(ExpensesType.DAILY);
		} else if (type.equalsIgnoreCase(ExpensesType.MONTHLY.name())) {
			setType(ExpensesType.MONTHLY);
		} else {
			setType(ExpensesType.DAILY);
		}
	}

	public void setType(ExpensesType type) {
		this.type = type;
	}

	public boolean isDaily() {
		return this.type.equals(ExpensesType.DAILY);
	}

	public boolean isMonthly() {
		return this.type.equals(ExpensesType.MONTHLY);
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/**
	 * Tests the rule with the provided properties. If the rule becomes true the calculation is evaluated and its
	 * result returned, otherwise 0.
	 * 
	 * @param properties
	 *            the properties the rule and the calculation are evaluated with
	 * @return the result of the calculation, or 0 if there is no rule or it is not true
	 */
	public double evaluate(Map<String, Object> properties) {
		double result = 0;
		if (rule != null && rule.isTrue(properties)) {
			// The calculation is only read once the rule holds, so it may stay unset while there
			// is no rule.
			result = getCalculation().evaluate(properties);
		}

		return result;
	}

}
