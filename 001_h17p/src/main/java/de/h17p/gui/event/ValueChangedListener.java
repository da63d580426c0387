package de.h17p.gui.event;

import java.util.EventListener;

/**
 * A ValueChangeListener can be used to listen to objects of {@link ValueChangedEvent}.
 */
public interface ValueChangedListener extends EventListener{

	/**
	 * Called if a value of an object is changed.
	 * 
	 * @param e
	 *            an Event describing changes in a object.
	 */
	public void valueChanged(ValueChangedEvent e);
}
