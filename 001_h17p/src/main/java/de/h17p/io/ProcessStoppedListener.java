/*
 * Callback that ProcessExecuter calls from its waiter thread once an execute-started process has
 * ended.
 */
package de.h17p.io;

import java.util.EventListener;

public interface ProcessStoppedListener extends EventListener
{
	public void processStopped( ProcessStoppedEvent e);
}
