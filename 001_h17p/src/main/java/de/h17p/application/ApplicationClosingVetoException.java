/*
 * An EventExecutionVetoException subtype whose constructors only pass the event and an optional
 * message to the superclass.
 */
package de.h17p.application;

import de.h17p.event.EventExecutionVetoException;

import java.util.EventObject;

public class ApplicationClosingVetoException extends EventExecutionVetoException
{
	
	public ApplicationClosingVetoException(EventObject event)
	{
		super(event);
	}
	
	
	public ApplicationClosingVetoException(EventObject event, String message)
	{
		super(event, message);
	}

}
