/*
 * Callbacks the list selection panel makes when elements move or are created.
 */
package de.h17p.module.gui;

import java.util.List;

public interface ListSelectionPanelModel {
	public void doAddAction(ListElement element);
	public void doRemoveAction(ListElement element);
	public ListElement doNewAction(List<ListElement> existingElements);
}
