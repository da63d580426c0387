/*
 * Keeps, per event class name, executer classes that are instantiated only when that event is
 * first fired. checkDefaultExecuter, called from EventController.fire, takes the entry for the
 * event's class and hands each class to the executer list to be instantiated. It then drops those
 * classes from every other event's entry, so they are not created again for another event.
 */
package de.h17p.event;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

public class DefaultHandler {

	private Hashtable handlerTable = new Hashtable();

	
	/**
	 * Constructor
	 */
	protected DefaultHandler() {
		super();
	}

	
	public void putHandler(Class eventObject, Class eventExecuter) {
	  ArrayList executer = (ArrayList)handlerTable.get(eventObject.getName());

	  if (executer == null) {
	  	executer = new ArrayList();
	  }

		executer.add(eventExecuter);
		handlerTable.put(eventObject.getName(), executer);
	}


	public void checkDefaultExecuter(EventObject event, EventExecuterList controllerList) {
	  ArrayList executer = (ArrayList)handlerTable.get(event.getClass().getName());

		if (executer != null) {
			// The key is removed before instantiation; if creating an executer throws, the entry
			// is already gone and removeListeners does not run.
			handlerTable.remove(event.getClass().getName());
			createDefaultExecuter(executer, controllerList);
			removeListeners(executer);
		}
	}


	private void createDefaultExecuter(ArrayList executer, EventExecuterList controllerList) {
		int   length = executer.size();
		for (int i = 0; i < length; i++) {
			Class  executerClass = (Class)executer.get(i);
			controllerList.addDefaultExecuterInstance(executerClass);
		}
	}


	private void removeListeners(ArrayList executer) {
		java.util.Iterator  it = executer.iterator();

		while (it.hasNext()) {
			Class   listener = (Class)it.next();
			ArrayList   keysToRemove = new ArrayList();
			Iterator keys = handlerTable.keySet().iterator();

			while (keys.hasNext()) {
				String key = (String)keys.next();
				ArrayList   listeners = (ArrayList)handlerTable.get(key);

				if (listeners.contains(listener)) {
					listeners.remove(listener);
					if (listeners.size() == 0) {
						keysToRemove.add(key);
					}
				}
			}

			// Keys are collected during the scan and removed afterwards, because removing from the
			// Hashtable while its keySet iterator runs would throw
			// ConcurrentModificationException.
			int    length = keysToRemove.size();
			for (int i = 0; i < length; i++) {
				Object key = keysToRemove.get(i);
				handlerTable.remove(key);
			}
		}
	}
}
