/*
 * Callback that EventController.fire invokes with each event of the registered class.
 */
package de.h17p.event;

import java.util.EventObject;

public interface EventExecuter <T extends EventObject> {
	public void execute(T event) throws EventExecutionVetoException;
}
