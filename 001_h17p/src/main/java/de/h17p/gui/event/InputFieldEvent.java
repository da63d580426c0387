/*
 * Event whose source is the InputField that changed; getValue reads that field's content when
 * called, so it is not a snapshot.
 */
package de.h17p.gui.event;

import de.h17p.gui.InputField;

import java.util.EventObject;

public class InputFieldEvent<T> extends EventObject {

	public InputFieldEvent( InputField<T> source) {
		super( source);
	}
	
	@SuppressWarnings("unchecked")
	public InputField<T> getInputSource()
	{
		return (InputField<T>) source;
	}
	
	public T getValue()
	{
		return getInputSource().getContent();
	}
}
