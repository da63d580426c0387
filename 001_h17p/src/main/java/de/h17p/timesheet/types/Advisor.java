package de.h17p.timesheet.types;

import de.h17p.swing.TreeObject;
import de.h17p.timesheet.model.MandatorTreeTypes;

/**
 * The tax advisor of a mandator; his number is the DATEV "BeraterNr". Leaf of the mandator tree.
 */
public class Advisor implements TreeObject<Object> {

	private String number;
	private String name;

	public Advisor() {
		super();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
	public int getIndexOfChild(Object node) {
		return -1;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public int getType() {
		return MandatorTreeTypes.ADVISOR;
	}

	@Override
	public String toString() {
		return "Steuerberater " + (name == null ? "" : name + " ") + "(" + number + ")";
	}
}
