/*
 * Joins two ValueChangedListeners into a single listener with the inherited addInternal and
 * removeInternal helpers, and valueChanged passes each event on to both parts.
 */
package de.h17p.gui.event;

import de.h17p.event.EventMulticaster;

public class ValueChangedEventMulticaster extends EventMulticaster<ValueChangedListener> implements
		ValueChangedListener {

	public static ValueChangedListener addListener(ValueChangedListener a, ValueChangedListener b) {
		return (ValueChangedListener) addInternal(a, b, ValueChangedEventMulticaster.class);
	}

	public static ValueChangedListener removeListener(ValueChangedListener l, ValueChangedListener oldl) {
		return (ValueChangedListener) removeInternal(l, oldl);
	}

	@Override
	public void valueChanged(ValueChangedEvent e) {
		// The order is fixed: a runs first, and if a throws, b is never called for this event.
		a.valueChanged(e);
		b.valueChanged(e);
	}
}
