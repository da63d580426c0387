package de.h17p.dcv.model;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;

/**
 * The abstract base class for all model items.
 * 
 * Provides a {@link BooleanProperty} to control changes of the model item. A
 * work copy has to be created to provide a basis to compare the changes that
 * happen in the model item. Subclasses must implement the {@link Changeable}
 * interface to make that work (input from controls immediately updates the
 * work copy, the model item keeps the old values).
 * 
 * A call to {@link #apply()} or {@link #reset()} resets changed state.
 * 
 *
 * @param <T>	Specific type of the model item that is controlled by the 
 * 				work copy
 */
public abstract class AbstractModelItem<T extends Changeable<T>> implements Changeable<T>{
	
	private T workCopy;
	
	private final BooleanProperty changed = new SimpleBooleanProperty(false);

	/**
	 * The state is recomputed rather than set to true, so editing a field back to its original
	 * value clears the changed flag again.
	 */
	private void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
		changed.set(checkChanged());
	}
	

	@Override
	public T getWorkCopy() {

		// The work copy is created once, on first access. Only the fields it returns from
		// getChangeableFields get listeners, so other fields never change the flag.
		if (workCopy == null) {
			workCopy = createWorkCopy();
			List<Property<?>> changeableFields = workCopy.getChangeableFields();
			changeableFields.forEach(p -> p.addListener(this::changed));
		}

		return workCopy;
	}

	public boolean isChanged() {
		return changed.get();
	}
	
	public BooleanProperty changedProperty() {
		return changed;
	}
	
	public void setChanged(boolean changed) {
		this.changed.set(changed);
	}
	
	/**
	 * Listeners sit on the work copy, not on this item, so copying values into the model does not
	 * recompute the flag. It has to be cleared explicitly.
	 */
	public void apply() {
		applyChanges();
		setChanged(false);
	}
	
	public abstract void reset();
	
	public abstract void applyChanges();

}
