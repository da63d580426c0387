/*
 * Expenses indexed by their key; adding one whose key exists replaces the older entry.
 */
package de.h17p.timesheet.types;

import java.util.HashMap;

public class ExpensesList extends HashMap<String, Expenses> {

	public void addExpenses(Expenses expenses) {
		put(expenses.getKey(), expenses);
	}

}
