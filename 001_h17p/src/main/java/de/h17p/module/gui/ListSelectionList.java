/*
 * Shows ListElement entries and adds mouse handling: a double click fires a given button, and a
 * right-click or popup-trigger release on an entry selects it and passes it to a popup action. The
 * popup action starts as one that does nothing and can be swapped later.
 */
package de.h17p.module.gui;

import de.h17p.module.ApplicationModule;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;

public class ListSelectionList extends JList<ListElement> {
	private ListMouseAdapter mouseAdapter;
	
	public ListSelectionList(ListModel<ListElement> dataModel, JButton buttonAction, ApplicationModule module) {
		super(dataModel);
		mouseAdapter = new ListMouseAdapter(buttonAction, module);
		addMouseListener(mouseAdapter);
	}
	
	public void setPopupAction(ListSelectionPopupAction popupAction) {
		mouseAdapter.popupAction = popupAction;
	}

	private class ListMouseAdapter extends MouseAdapter {
		private JButton buttonAction;
		private ApplicationModule module;
		private ListSelectionPopupAction popupAction;
		
		public ListMouseAdapter(JButton buttonAction, ApplicationModule module) {
			this.buttonAction = buttonAction;
			this.module = module;
			this.popupAction = new ListSelectionPopupAction();
		}
		
		@Override
		public void mouseClicked(final MouseEvent e) {
			if (e.getClickCount() == 2) { // Die Aktion für Doppelklick
				// Doppelklick löst die Aktion des zugehörigen Buttons aus
				buttonAction.doClick();
			}
		}
		
		@Override
		public void mouseReleased(final MouseEvent e) {
			// locationToIndex returns the nearest cell even when the point lies below the last
			// entry, so isInRange checks that the point really hits that cell.
			int index = locationToIndex(e.getPoint());
			// prüfen, ob es sich um ein Popup-Kommando auf einem Listeneintrag handelt
			if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) && isInRange(index, e.getPoint()) && index != -1) {
				// -1 = kein Listeneintrag an dieser Stelle
				setSelectedIndex(index);
				// The entry is selected first so that getSelectedValue returns the clicked entry.
				popupAction.doAction(getSelectedValue(), ListSelectionList.this, e.getPoint(), module);
			}
		}
		
		private boolean isInRange(int index, Point point) {
			
			Rectangle bounds = getCellBounds(index, index);
			
			// The cell edges count as inside.
			return bounds != null && point.x >= bounds.x && point.x <= bounds.x + bounds.width && point.y >= bounds.y && point.y <= bounds.y + bounds.height;
		}
	}
}
