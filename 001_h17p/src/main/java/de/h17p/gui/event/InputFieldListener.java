package de.h17p.gui.event;

import java.util.EventListener;

/**
 * T is the content type that the event's getValue returns.
 */
public interface InputFieldListener<T> extends EventListener{

	/**
	 * Called inside an InputField, if the content is changed. 
	 */
	public void inputFieldChanged( InputFieldEvent<T> e);
}
