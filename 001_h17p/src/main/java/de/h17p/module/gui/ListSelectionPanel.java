package de.h17p.module.gui;

import de.h17p.gui.ComponentFactory;
import de.h17p.module.ApplicationModule;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two-list chooser: entries move between the left list and the right list. The right list holds
 * the result.
 */
public class ListSelectionPanel extends JPanel {
	private DefaultListModel<ListElement> leftModel; // Model der linken Liste
	private DefaultListModel<ListElement> rightModel; // Model der rechten Liste
	private ListSelectionList leftList; // Linke Liste
	private ListSelectionList rightList; // Rechte Liste
	private JButton addButton; // Button zum Hinzufügen von der linken zur rechten Liste
	private JButton removeButton; // Button zum Entfernen eines Eintrags von der rechten Liste
	private JButton newButton;
	private JLabel leftLabel;
	private JLabel rightLabel;
	
	private ListSelectionPanelModel listSelectionModel;
	private ApplicationModule module;
	

	/** Creates a list selection panel for selecting between objects
	 * @param listSelectionModel The object which creates new elements
	 * @param module In which module this panel will be shown
	 */
	public ListSelectionPanel(ListSelectionPanelModel listSelectionModel, ApplicationModule module) {
		this(listSelectionModel, module, true);
	}
	
	/** Creates a list selection panel for selecting between objects
	 * @param listSelectionModel The object which creates new elements
	 * @param module In which module this panel will be shown
	 * @param showNewButton Whether to show a button for creating new elements
	 */
	public ListSelectionPanel(ListSelectionPanelModel listSelectionModel, ApplicationModule module, boolean showNewButton) {
		super(new ListSelectionLayout());
		this.listSelectionModel = listSelectionModel;
		this.module = module;
		createGui(showNewButton);
	}
	
	/**
	 * The buttons must exist before createList runs, since the lists take addButton and
	 * removeButton as their double-click actions.
	 */
	private void createGui(boolean showNewButton) {
		// Buttonleiste
		add(createButtons(showNewButton), ListSelectionLayout.BUTTONS);
		// Linke Liste
		JPanel leftListPanel = new JPanel(new BorderLayout());
		leftLabel = new JLabel();
		leftListPanel.add(leftLabel, BorderLayout.NORTH);
		leftModel = new DefaultListModel<>();
		leftList = createList(leftModel, new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				leftListSelectionChanged();
			}
		}, addButton);
		JScrollPane scrollPane = new JScrollPane(leftList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		leftListPanel.add(scrollPane, BorderLayout.CENTER);
		add(leftListPanel, ListSelectionLayout.LEFT_LIST);
		
		// Rechte Liste
		JPanel rightListPanel = new JPanel(new BorderLayout());
		rightLabel = new JLabel();
		rightListPanel.add(rightLabel, BorderLayout.NORTH);
		rightModel = new DefaultListModel<>();
		rightList = createList(rightModel, new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				rightListSelectionChanged();
			}
		}, removeButton);
		scrollPane = new JScrollPane(rightList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		rightListPanel.add(scrollPane, BorderLayout.CENTER);
		add(rightListPanel, ListSelectionLayout.RIGHT_LIST);
	}
	
	/** Legt fest, welche Elemente in der linken Liste stehen sollen.
	 * @param leftListElements Die Elemente, die in der linken Liste stehen sollen.
	 */
	public void setLeftListElements(List<ListElement> leftListElements) {
		fillList(leftListElements, leftModel);
	}

	/** Legt fest, welche Elemente in der rechten Liste stehen sollen.
	 * @param rightListElements Die Elemente, die in der rechten Liste stehen sollen.
	 */
	public void setRightListElements(List<ListElement> rightListElements) {
		fillList(rightListElements, rightModel);
	}
	
	/**
	 * Returns a new list. Changing it does not affect the panel.
	 */
	public List<ListElement> getRightListElements() {
		List<ListElement> result = new ArrayList<>();
		Enumeration<ListElement> elements = rightModel.elements();
		while (elements.hasMoreElements()) {
			result.add(elements.nextElement());
		}
		return result;
	}
	
	/** Erzeugt eine Liste für die Darstellung von ListElements.
	 */
	private ListSelectionList createList(DefaultListModel<ListElement> listModel, ListSelectionListener selectionListener, JButton action) {
		ListSelectionList list = new ListSelectionList(listModel, action, module);
		list.setCellRenderer(ListElementCellRenderer.getInstance());
		list.addListSelectionListener(selectionListener);
		return list;
	}
	
	/** Wird bei Änderung der Selektion der linken Liste aufgerufen.
	 */
	private void leftListSelectionChanged() {
		// Clearing the other list keeps at most one list selected, so only the matching button is
		// enabled.
		if (!leftList.isSelectionEmpty()) {
			rightList.clearSelection();
		}
		// This also runs when the selection is cleared, so callers that clear it must disable
		// addButton afterwards.
		addButton.setEnabled(true);
		removeButton.setEnabled(false);
	}

	/** Wird bei Änderung der Selektion der rechten Liste aufgerufen.
	 */
	private void rightListSelectionChanged() {
		if (!rightList.isSelectionEmpty()) {
			leftList.clearSelection();
		}
		addButton.setEnabled(false);
		Object selectedElement = rightList.getSelectedValue();
		removeButton.setEnabled(selectedElement != null);
	}
	
	private JPanel createButtons(boolean showNewButton) {
		addButton = ComponentFactory.createButton("glossar.list.selection.button.add", module);
		removeButton = ComponentFactory.createButton("glossar.list.selection.button.remove", module);
		// layout
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(15, 15, 15, 15);
		buttonPanel.add(addButton, c);
		// Both buttons start disabled until something is selected.
		addButton.setEnabled(false);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAddAction();
			}
		});
		c.insets = new Insets(0, 15, 15, 15);
		buttonPanel.add(removeButton, c);
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemoveAction();
			}
		});
		if (showNewButton) {
			newButton = ComponentFactory.createButton("glossar.list.selection.button.new", module);
			newButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					createNewElement();
				}
			});
			buttonPanel.add(newButton, c);			
		}
		return buttonPanel;
	}

	// Einträge in rechte Liste hinzufügen
	private void doAddAction() {
		// The selection is copied before removal starts, so removing entries from leftModel does
		// not disturb the loop.
		List<ListElement> elements = leftList.getSelectedValuesList();
		for (ListElement element : elements) {
			removeFromLeftList(element);
			addToRightList(element);
			listSelectionModel.doAddAction(element);
		}
	}
	
	private void createNewElement() {
		// The model receives the elements of both lists so it can avoid duplicates. A null result
		// adds nothing.
		List<ListElement> existingElements = new ArrayList<>();
		ListElement[] leftListElements = new ListElement[leftModel.size()];
		leftModel.copyInto(leftListElements);
		existingElements.addAll(Arrays.asList(leftListElements));
		ListElement[] rightListElements = new ListElement[rightModel.size()];
		rightModel.copyInto(rightListElements);
		existingElements.addAll(Arrays.asList(rightListElements));
		ListElement newElement = listSelectionModel.doNewAction(existingElements);
		if (newElement != null) {
			addToRightList(newElement);
		}
	}
	
	// Eintrag aus rechter Liste entfernen
	private void doRemoveAction() {
		// Only the first selected entry moves back. With nothing selected, the helpers only clear
		// the selection.
		ListElement element = rightList.getSelectedValue();
		removeFromRightList(element);
		addToLeftList(element);
		if (element != null) {
			listSelectionModel.doRemoveAction(element);
		}
	}
	
	private void fillList(List<ListElement> list, DefaultListModel<ListElement> listModel) {
		listModel.clear();
		// Sorting works on a copy, so the caller's list keeps its order.
		sortItems(list.toArray(new ListElement[list.size()]), listModel);				
	}

	
	private void addToRightList(ListElement element) {
		if (element != null) {
			// contains uses equals, so an element already on the right is not added twice. The
			// right list is re-sorted after each addition.
			if (!rightModel.contains(element)) {
				rightModel.addElement(element);
				sortList(rightModel);	
			}
		}
		// clearSelection fires leftListSelectionChanged, which enables addButton. Disabling must
		// therefore come after it.
		leftList.clearSelection();
		addButton.setEnabled(false);
	}
	
	private void removeFromRightList(ListElement element) {
		if (element != null) {
			rightModel.removeElement(element);
		}
		rightList.clearSelection();
		removeButton.setEnabled(false);
	}
	
	private void addToLeftList(ListElement element) {
		if (element != null) {
			if (!leftModel.contains(element)) {
				// Returned elements are appended to the left list without re-sorting.
				leftModel.addElement(element);
			}
		}
		// As in addToRightList, addButton is disabled after clearing, because the listener enables
		// it.
		leftList.clearSelection();
		addButton.setEnabled(false);
	}
	
	private void removeFromLeftList(ListElement element) {
		leftModel.removeElement(element);
	}
	
	/** Sortiert die Elemente eines Listenmodels in ihrer natürlichen Ordnung.
	 * @param listModel Das zu sortierende Listenmodel
	 */
	private void sortList(DefaultListModel<ListElement> listModel) {
		ListElement[] items = new ListElement[listModel.size()];
		listModel.copyInto(items);
		sortItems(items, listModel);				
	}
	
	private void sortItems(ListElement[] items, DefaultListModel<ListElement> listModel) {
		// Throws ClassCastException unless every element is Comparable.
		Arrays.sort(items);
		listModel.clear();
		for (ListElement item : items) {
			listModel.addElement(item);
		}
	}
}
