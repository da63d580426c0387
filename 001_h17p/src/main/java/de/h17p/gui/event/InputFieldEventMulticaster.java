/*
 * Joins two InputFieldListeners into one listener through the inherited addInternal and
 * removeInternal helpers, and inputFieldChanged passes each event on to both parts.
 */
package de.h17p.gui.event;

import de.h17p.event.EventMulticaster;

public class InputFieldEventMulticaster extends EventMulticaster<InputFieldListener> implements InputFieldListener{

	public static InputFieldListener addListener( InputFieldListener a, InputFieldListener b)
	{
		return (InputFieldListener) addInternal( a, b, InputFieldEventMulticaster.class);
	}
	
	public static InputFieldListener removeListener( InputFieldListener l, InputFieldListener oldl)
	{
		return (InputFieldListener) removeInternal( l, oldl);
	}
	
	@Override
	public void inputFieldChanged( InputFieldEvent e)
	{
		// a is notified before b, and an exception thrown by a keeps b from receiving the event.
		a.inputFieldChanged( e);
		b.inputFieldChanged( e);
	}

}
