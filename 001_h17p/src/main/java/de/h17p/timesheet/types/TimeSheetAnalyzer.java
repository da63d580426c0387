/*
 * Root of the tree: a list of mandators whose children are the mandators themselves, and a leaf
 * when empty.
 */
package de.h17p.timesheet.types;

import de.h17p.swing.TreeObject;

import java.util.ArrayList;

public class TimeSheetAnalyzer extends ArrayList<Mandator> implements TreeObject<Mandator> {

	public void addMandator(Mandator mandator) {
		this.add(mandator);
	}

	@Override
	public Mandator getChild(int index) {
		return this.get(index);
	}

	@Override
	public int getChildCount() {
		return this.size();
	}

	@Override
	public int getIndexOfChild(Mandator child) {
		// Looked up by equals, which Mandator does not override, so only the same instance is
		// found.
		return this.indexOf(child);
	}

	@Override
	public boolean isLeaf() {
		return this.size() == 0;
	}

	@Override
	public int getType() {
		// dummy
		return 0;
	}
}
