package de.h17p.event;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * This class is used by {@link EventController}.<br>
 * The EventExecuter lists are used for handling an more or less complex structure of event executors.
 */

public class EventExecuterList implements EventExecuter {

	/**
	 * Set to null when the last executer is removed.
	 */
	private ArrayList executerList;

	// Liste nur mit Objekten von Default-EventExecutern.
	// Diese werden erst spät instanziert und zwar erst dann,
	// wenn das danach behandelte Objekt gefeuert wird.
	private ArrayList    defaultExecuter;


	public void execute(EventObject event) throws EventExecutionVetoException {
		if ((executerList != null) || (defaultExecuter != null)) {
			ArrayList     vec = null;

			if (executerList != null) {
				// Iterates over a copy, so executers that register or unregister during execution
				// do not disturb the loop.
				vec = new ArrayList(executerList);
			}

			// Default-EventExecuter werden nur einmal ausgeführt
			// und danach aus der Liste entfernt.
			if (defaultExecuter != null) {
				if (vec == null) {
					vec = new ArrayList(defaultExecuter);
				}
				else {
					// Default executers run after the regular ones.
					vec.addAll(defaultExecuter);
				}
				// Cleared before any executer runs, so each default runs only once, even if an
				// executer throws.
				defaultExecuter.clear();
				defaultExecuter = null;
			}

			int    length = vec.size();
			for (int i = 0; i < length; i++) {
				EventExecuter   executer = (EventExecuter)vec.get(i);
				executer.execute(event);
			}
		}
	}


	/**
	 * @return Gibt die Anzahl der registrierten EventExecuter zurück.
	 */
	int size() {
		// Pending default executers are not counted.
		return (executerList == null ? 0 : executerList.size());
	}


	void removeExecuter(EventExecuter executer) throws RuntimeException {
		if ((executerList != null) && executerList.contains(executer)) {
			executerList.remove(executer);

			if (executerList.size() == 0) {
				executerList = null;
			}
		}
		else {
			// Unknown executers are rejected; callers that are unsure must check contains first.
			throw new RuntimeException("The executer " + executer + " is not registered.");
		}
	}


	void addExecuter(EventExecuter executer) {
		if ((executerList != null) && executerList.contains(executer)) {
			throw new RuntimeException("The executer " + executer + " is allready registered.");
		}

		if (executerList == null) {
			executerList = new ArrayList();
		}

		// A pending default equal to the newly registered executer is dropped, so it does not run
		// twice.
		if ((defaultExecuter != null) && defaultExecuter.contains(executer)) {
			defaultExecuter.remove(executer);
		}
		executerList.add(executer);
	}



	/**
	 * Looks, whether the given event executer is allready registered.
	 * If not, it is added to the end of the execution table.
	 *
	 * @param eventExecuter The executer-class to be added as a new event executor instance.
	 */
	void addDefaultExecuterInstance(Class eventExecuter) throws ClassCastException, RuntimeTargetException {
		// getInterfaces lists only directly declared interfaces. A class that gets EventExecuter
		// through a superclass or subinterface is rejected.
		Class[]    interfaces = eventExecuter.getInterfaces();
		boolean    isEventExecuter = false;

		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i].equals(EventExecuter.class)) {
				isEventExecuter = true;
				break;
			}
		}

		if (isEventExecuter) {
			// Skipped when an executer of the same class name is already registered.
			if (!contains(eventExecuter.getName())) {
				if (defaultExecuter == null) {
					defaultExecuter = new ArrayList();
				}

				try {
					// Requires an accessible no-argument constructor; any failure is wrapped in a
					// RuntimeTargetException.
					Object     executer = eventExecuter.newInstance();
					boolean    registered = ((executerList != null) && executerList.contains(executer));

					if (!registered) {
						defaultExecuter.add(executer);
					}
				} catch (Exception ex) {
					throw new RuntimeTargetException(ex);
				}
			}
		}
		else {
			throw new ClassCastException("The executer " + eventExecuter + 
				                           " must implement the de.h17p.event.EventExecuter interface.");
		}
	}


	/*
	 * Security: We have to check if the default executer allready registered.
	 * We check by the qualified names of the classes registered as executer.
	 * @return Returns if the given element is allready registered under it's full qualified name.
	 */
	private boolean contains(String eventExecuterName) {
		String    className;

		if (executerList == null) {
			return false;
		}

		int    length = executerList.size();
		for (int i = 0; i < length; i++) {
			className = executerList.get(i).getClass().getName();
			if (eventExecuterName.equals(className)) {
				return true;
			}
		}

		return false;
	}



	/**
	 * @return Returns weather the given element is contained in this list.
	 */
	boolean contains(EventExecuter elem) {
		return (executerList == null ? false : executerList.contains(elem));
	}
}
