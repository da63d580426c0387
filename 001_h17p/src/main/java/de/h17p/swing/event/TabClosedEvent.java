package de.h17p.swing.event;

import java.awt.Component;
import java.util.EventObject;

/**
 * Tells that the user closed a tab, with the tab's title and component.
 */
public class TabClosedEvent extends EventObject {

	private final String title;
	private final Component component;

	public TabClosedEvent(Object source, String title, Component component) {
		super(source);
		this.title = title;
		this.component = component;
	}

	public String getTitle() {
		return title;
	}

	public Component getComponent() {
		return component;
	}
}
