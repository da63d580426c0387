package de.h17p.application;

import de.h17p.application.event.ShowStatusEvent;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.module.ApplicationModule;

import java.util.EventObject;

/**
 * Some classes, e.g. <code>ApplicationModule</code> may request to show a status
 * message by firing a <code>ShowStatusEvent</code>. This class has to be implemented by
 * the application to catch this event and show the corresponding status message
 * somewhere in a status bar, hide it again, etc.
 * <p>
 * An application must not necessarily show a status bar in its GUI. Instead, it could 
 * just open a small text area and add the status message to a vector or anything.
 * 
 * @see de.h17p.application.event.ShowStatusEvent
 */
abstract public class AbstractStatusHandler
{	
	/**
	 * Constructor just registers the event that will be fired by classes requesting
	 * to show a status message.
	 * 
	 * @see de.h17p.application.event.ShowStatusEvent
	 */
	public AbstractStatusHandler()
	{
		// Every instance registers its own handler, so each new handler that is created adds one
		// more receiver of ShowStatusEvent.
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					ShowStatusEvent sse = (ShowStatusEvent) e;
					// The section is passed through unchanged and may be null, as the showStatus
					// contract allows.
					showStatus(
						sse.getModule(),
						sse.getMessage(),
						sse.getSection());
				}
			},
			ShowStatusEvent.class);
	}
	
	
	/**
	 * Show a status message.
	 *  
	 * @param module The module that initiated this show status message event
	 * @param message The message to be displayed
	 * @param section Reference to a key in the configuration (properties) file for the type of status
	 * 				 message that should be shown (information, error, etc.). Null can be given if
	 * 				 type does not matter.
	 */
	abstract public void showStatus(ApplicationModule module, String message, String section);
}
