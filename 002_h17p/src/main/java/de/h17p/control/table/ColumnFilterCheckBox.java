/*
 * CheckBox that mirrors its selected and indeterminate flags into a SimpleCheckBoxFilterProperty,
 * and applies changes to that property back onto the box. The externalChange flag is cleared while
 * one side updates the other, so the resulting property events return without updating back again.
 */
package de.h17p.control.table;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Region;

public class ColumnFilterCheckBox extends CheckBox implements CheckBoxFilter {

	private SimpleCheckBoxFilterProperty state = new SimpleCheckBoxFilterProperty();

	// Prevents feedback loops between the check box properties and the filter state
	private boolean externalChange = true;

	public ColumnFilterCheckBox() {
		selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
			selectionChanged(newValue);
		});
		indeterminateProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
			indeterminateChanged(newValue);
		});
		state.addListener((ChangeListener<CheckBoxFilterValue>) (observable, oldValue, newValue) -> {
			stateChanged(newValue);
		});
	}

	/**
	 * Indeterminate only counts as a state while allowIndeterminate is true; turning it off falls
	 * back to SELECTED or NOT_SELECTED from the current selection.
	 */
	private void indeterminateChanged(boolean newValue) {
		if (externalChange) {
			externalChange = false;
			if (isAllowIndeterminate() && newValue)
				state.set(CheckBoxFilterValue.INDETERMINATE);
			else
				state.set(isSelected() ? CheckBoxFilterValue.SELECTED : CheckBoxFilterValue.NOT_SELECTED);
			externalChange = true;
		}
	}

	private void selectionChanged(boolean newValue) {
		if (externalChange) {
			externalChange = false;
			state.set(newValue ? CheckBoxFilterValue.SELECTED : CheckBoxFilterValue.NOT_SELECTED);
			externalChange = true;
		}
	}

	/**
	 * Example: INDETERMINATE with indeterminate not allowed gives an unchecked, non-indeterminate
	 * box, and the state property still holds INDETERMINATE. Any state other than SELECTED also
	 * unchecks the box.
	 */
	private void stateChanged(CheckBoxFilterValue newValue) {
		if (externalChange) {
			externalChange = false;
			if (newValue.equals(CheckBoxFilterValue.INDETERMINATE) && isAllowIndeterminate())
				setIndeterminate(true);
			else {
				setIndeterminate(false);
				setSelected(newValue.equals(CheckBoxFilterValue.SELECTED));
			}
			externalChange = true;
		}
	}

	@Override
	public Region getRegion() {
		return this;
	}

	@Override
	public SimpleCheckBoxFilterProperty stateProperty() {
		return state;
	}

	/**
	 * Always false for this control.
	 */
	@Override
	public boolean isAllowNone() {
		return false;
	}

}
