/*
 * Object property for CheckBoxFilterValue that ignores sets equal to its current value, so
 * listeners only hear of real state changes.
 */
package de.h17p.control.table;

import javafx.beans.property.SimpleObjectProperty;

public class SimpleCheckBoxFilterProperty extends SimpleObjectProperty<CheckBoxFilterValue> {

	public SimpleCheckBoxFilterProperty() {
		super(CheckBoxFilterValue.NOT_SELECTED);
	}

	public SimpleCheckBoxFilterProperty(CheckBoxFilterValue initialValue) {
		super(initialValue);
	}

	/**
	 * Relies on the current value being non-null; a property created with null would throw here on
	 * its first set.
	 */
	@Override
	public void set(CheckBoxFilterValue newValue) {
		if (!get().equals(newValue))
			super.set(newValue);
	}

}
