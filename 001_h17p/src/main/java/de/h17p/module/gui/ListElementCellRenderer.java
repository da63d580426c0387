/*
 * Renders list cells through one shared instance: the default renderer sets text, colours and
 * focus border from the value, and a ListElement value then also gets its own icon.
 */
package de.h17p.module.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows a {@link ListElement} with its icon and its text.
 */
public class ListElementCellRenderer extends DefaultListCellRenderer {

	private static final ListElementCellRenderer INSTANCE = new ListElementCellRenderer();

	public static ListCellRenderer<? super ListElement> getInstance() {
		return INSTANCE;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Called first because it sets the text and clears any icon for a value that is not an
		// Icon; the ListElement icon is set only after it.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ListElement) {
			setIcon(((ListElement) value).getIcon());
		}
		return this;
	}
}
