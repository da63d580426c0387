package de.h17p.gui.event;

import java.util.EventObject;

/**
 * Tells a {@link ValueChangedListener} the new value of its source.
 */
public class ValueChangedEvent extends EventObject {

	private final Object value;

	public ValueChangedEvent(Object source, Object value) {
		super(source);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
