package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import java.awt.event.ItemEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box as an {@link InputField}. Its content is the selected item or, when the items were
 * given with IDs, the ID of the selected item. Each new selection fires an InputFieldEvent.
 */
public class InputComboBox extends JComboBox<Object> implements InputField {

	private InputFieldListener listener;
	private List<Object> itemIDs;

	public InputComboBox() {
		addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				fireInputField();
			}
		});
	}

	/**
	 * @param items the shown items
	 * @param itemIDs the content for each item, in the same order
	 */
	public InputComboBox(Object[] items, Object[] itemIDs) {
		this();
		setItems(Arrays.asList(items));
		this.itemIDs = Arrays.asList(itemIDs);
	}

	/**
	 * Replaces the items (and forgets any IDs); the selected item stays selected if it is among
	 * them.
	 */
	public void setItems(List<Object> items) {
		Object selected = getSelectedItem();
		itemIDs = null;
		setModel(new DefaultComboBoxModel<Object>(items.toArray()));
		if (selected != null && items.contains(selected)) {
			setSelectedItem(selected);
		}
	}

	public Object getContent() {
		int index = getSelectedIndex();
		if (itemIDs != null && index >= 0) {
			return itemIDs.get(index);
		}
		return getSelectedItem();
	}

	public void setContent(Object content) {
		if (itemIDs != null && itemIDs.contains(content)) {
			setSelectedIndex(itemIDs.indexOf(content));
		} else {
			setSelectedItem(content);
		}
	}

	public void addInputFieldListener(InputFieldListener l) {
		listener = InputFieldEventMulticaster.addListener(listener, l);
	}

	public void removeInputFieldListener(InputFieldListener l) {
		listener = InputFieldEventMulticaster.removeListener(listener, l);
	}

	@SuppressWarnings("unchecked")
	public void fireInputField() {
		if (listener != null) {
			listener.inputFieldChanged(new InputFieldEvent<Object>(this));
		}
	}
}
