/*
 * Lets ProcessExecuter keep its ProcessStoppedListeners in a single field by building on the
 * inherited EventMulticaster add and remove support.
 */
package de.h17p.io;

import de.h17p.event.EventMulticaster;

public class ProcessStoppedEventMulticaster extends EventMulticaster
	implements ProcessStoppedListener
{
	public static ProcessStoppedListener addListener( ProcessStoppedListener a, ProcessStoppedListener b)
	{
		return (ProcessStoppedListener) addInternal( a, b, ProcessStoppedEventMulticaster.class);
	}

	public static ProcessStoppedListener removeListener( ProcessStoppedListener l, ProcessStoppedListener oldl)
	{
		return (ProcessStoppedListener) removeInternal( l, oldl);
	}

	/**
	 * Casts the inherited fields a and b to listeners and passes the same event to each, a first.
	 */
	@Override
	public void processStopped( ProcessStoppedEvent e)
	{
		((ProcessStoppedListener) a).processStopped( e);
		((ProcessStoppedListener) b).processStopped( e);
	}
}
