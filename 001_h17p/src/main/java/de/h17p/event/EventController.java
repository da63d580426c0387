package de.h17p.event;

import java.util.EventObject;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Central event handler.<br>
 * EventController is fully static.<br>
 * This controller implements a push event model.
 */
public class EventController {
	private static final Logger LOG = Logger.getLogger(EventController.class.getName());

	/**
	 * Eagerly created singleton; all static methods operate on this one instance.
	 */
	private static EventController  controller = new EventController();

	private DefaultHandler defaultHandler;
	/**
	 * Keyed by the exact event class. fire looks up event.getClass(), so executers registered for
	 * a superclass do not receive subclass events.
	 */
	private Hashtable<Class, EventExecuterList>
							eventExecuter = new Hashtable<Class, EventExecuterList>();

	private ExceptionHandler   exceptionHandler = new DefaultExceptionHandler();

	
	/**
	 * Constructor
	 */
	private EventController() {
		super();
	}

	/**
	 * Set the default handler for this controller.
	 * 
	 * @param defaultHandler The default handler.
	 */
	public static void setDefaultHandler(DefaultHandler defaultHandler) {
		// Passing null turns default-executer handling off in fire.
		controller.defaultHandler = defaultHandler;
	}

	/**
	 * Register a handler based on the executing event class.<br>
	 * This approach allows registering several objects of one event handler class.
	 */
	public static void register(EventExecuter executer, Class eventObject) {
		EventExecuterList   executerList = controller.eventExecuter.get(eventObject);

		if (executerList == null) {
			executerList = new EventExecuterList();
			controller.eventExecuter.put(eventObject, executerList);
		}

		// addExecuter throws RuntimeException for a duplicate; registerSavely checks first to
		// avoid that.
		executerList.addExecuter(executer);
	}

	/**
	 * Register a handler based on the executing event class.<br>
	 * This approach allows registering several objects of one event handler class.
	 * An executer that is already registered is not registered again.
	 */
	public static void registerSavely(EventExecuter executer, Class event) {
		EventExecuterList   executerList = controller.eventExecuter.get(event);

		if (executerList == null) {
			executerList = new EventExecuterList();
			controller.eventExecuter.put(event, executerList);
		}

		if (!executerList.contains(executer)) {
			executerList.addExecuter(executer);
		}
	}

	/**
	 * Unregister the given executer based on the executor event class.
	 */
	public static void unregister(EventExecuter executer, EventObject event) {
		unregister(executer, event.getClass());
	}


	/**
	 * Unregister the given executer based on the executor event class.
	 */
	public static void unregister(EventExecuter executer, Class event) {
		EventExecuterList   executerList = controller.eventExecuter.get(event);

		if (executerList != null) {
			// removeExecuter throws RuntimeException if the executer is not registered;
			// unregisterSavely checks first.
			executerList.removeExecuter(executer);
			if (executerList.size() == 0) {
				controller.eventExecuter.remove(event);
			}
		}
	}


	/**
	 * Unregister the given executer based on the executor event class if the exeturer was 
	 * registered before. Else nothing is done, no exception is thrown. You can call this
	 * method everywhere (i.e. in <code>finalize()</code>) without regarding whether the 
	 * event executor was registered before.
	 */
	public static void unregisterSavely(EventExecuter executer, Class event) {
		EventExecuterList   executerList = controller.eventExecuter.get(event);

		if (executerList != null) {
			if (executerList.contains(executer)) {
				executerList.removeExecuter(executer);
				if (executerList.size() == 0) {
					controller.eventExecuter.remove(event);
				}
			}
		}
	}


	/**
	 * Set the exception handler for this controller.
	 * 
	 * @param exceptionHandler
	 */
	public static void setExceptionHandler(ExceptionHandler exceptionHandler) {
		controller.exceptionHandler = exceptionHandler;
	}


	/**
	 * Fire the given event.
	 */
	public static void fire(EventObject event) throws EventExecutionVetoException {
		EventExecuterList   executerList = controller.eventExecuter.get(event.getClass());

		if (executerList == null) {
			// Created so that default executers can be attached before the list runs.
			executerList = new EventExecuterList();
			controller.eventExecuter.put(event.getClass(), executerList);
		}

		if (controller.defaultHandler != null) {
			try {
				// A ClassCastException for a class that is not an executer is not caught here and
				// escapes fire.
				controller.defaultHandler.checkDefaultExecuter(event, executerList);
			} catch (RuntimeTargetException ex) {
				// Instantiation failures are only logged; the event is still delivered to the
				// registered executers.
				LOG.throwing(EventController.class.getName(), "EventController.fire", ex);

				if (ex.getTargetException() != null) {
					System.err.println("caused by:\n");
					LOG.throwing(EventController.class.getName(), "EventController.fire", ex.getTargetException());
				}
			}
		}

		// size counts only regular executers. The map entry is dropped, but this local list still
		// runs any defaults just attached.
		if (executerList.size() == 0) {
			controller.eventExecuter.remove(event.getClass());
		}

		try {
			executerList.execute(event);
		} catch (Throwable t) {
			// Vetoes propagate to the caller. Every other failure goes to the exception handler
			// and is not rethrown from here.
			if (t instanceof EventExecutionVetoException) {
				throw (EventExecutionVetoException)t;
			}

			LOG.throwing(EventController.class.getName(), "fire", t);
			t.printStackTrace();

			if (t instanceof RuntimeTargetException) {
				controller.exceptionHandler.doExceptionHandling((RuntimeTargetException)t);
			}
			else {
				// The event's hashCode becomes the exception id, so handlers can match the failure
				// to the event.
				controller.exceptionHandler.doExceptionHandling(
					          new RuntimeTargetException(t, "Exception caught in EventController.fire(" + 
									                               event.getClass().getName() + ")\nException: " + t.toString(), 
										                             event.hashCode()));
			}
		}
	}
}
