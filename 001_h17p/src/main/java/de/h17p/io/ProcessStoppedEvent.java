/*
 * Event whose source is the ProcessExecuter whose process has ended.
 */
package de.h17p.io;

import java.util.EventObject;

public class ProcessStoppedEvent extends EventObject
{
	public ProcessStoppedEvent( Object source)
	{
		super( source);
	}
}
