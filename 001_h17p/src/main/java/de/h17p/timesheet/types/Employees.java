/*
 * A list of employees that doubles as the employee branch of the mandator tree, labelled
 * Mitarbeiter and a leaf only when empty.
 */
package de.h17p.timesheet.types;

import de.h17p.swing.TreeObject;
import de.h17p.timesheet.model.MandatorTreeTypes;

import java.util.ArrayList;

public class Employees extends ArrayList<Employee> implements TreeObject<Employee> {

	public void addEmployee(Employee employee) {
		add(employee);
	}

	@Override
	public Employee getChild(int index) {
		return get(index);
	}

	@Override
	public int getChildCount() {
		return this.size();
	}

	@Override
	public int getIndexOfChild(Employee child) {
		// indexOf relies on equals, which Employee does not override, so only the same instance is
		// found.
		return this.indexOf(child);
	}

	@Override
	public boolean isLeaf() {
		return this.size() == 0;
	}

	@Override
	public int getType() {
		return MandatorTreeTypes.EMPLOYEE_LIST;
	}

	@Override
	public String toString() {
		return "Mitarbeiter";
	}
}
