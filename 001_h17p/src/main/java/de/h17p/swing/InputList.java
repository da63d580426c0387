/*
 * Keeps a JList usable as an input field whose content is every element of its model, not only the
 * selected ones. One shared data listener follows the current model, so each add, remove or change
 * fires an InputFieldEvent. Replacing the model through setModel or setListData fires one more
 * event. The mutating helpers work only on a DefaultListModel and convert any other model first.
 * Mouse and key handlers turn a double click or Enter into an action event. While editable, they
 * turn Delete into removal of the selected elements.
 */
package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List as an {@link InputField}: its content is the list of all its elements. Every change of the
 * elements fires an InputFieldEvent. While editable, the Delete key removes the selected
 * elements. A double click or Enter on an element fires the action listeners with the element's
 * text as command.
 */
public class InputList extends JList<Object> implements InputField {

	private InputFieldListener listener;
	private ActionListener actionListener;
	private boolean editable = true;
	/**
	 * A single instance, so that it can be taken off the previous model when setModel installs a
	 * new one.
	 */
	private final ListDataListener dataListener = new ListDataListener() {
		public void intervalAdded(ListDataEvent e) {
			fireInputField();
		}

		public void intervalRemoved(ListDataEvent e) {
			fireInputField();
		}

		public void contentsChanged(ListDataEvent e) {
			fireInputField();
		}
	};

	/**
	 * Starts from an empty model; setListData then installs a fresh model that holds the given
	 * data.
	 */
	public InputList(List<?> listData) {
		this(new DefaultListModel<Object>());
		setListData(listData);
	}

	public InputList(DefaultListModel<?> model) {
		super(toObjectModel(model));
		addEventHandler();
	}

	@SuppressWarnings("unchecked")
	private static ListModel<Object> toObjectModel(DefaultListModel<?> model) {
		return (ListModel<Object>) model;
	}

	@Override
	public void setModel(ListModel<Object> model) {
		if (getModel() != null) {
			// Detached so that a discarded model no longer fires input events for this list.
			getModel().removeListDataListener(dataListener);
		}
		model.addListDataListener(dataListener);
		super.setModel(model);
		// A model swap changes the content without any ListDataEvent, so the event is fired here.
		fireInputField();
	}

	public void addListElement(Object element) {
		defaultModel().addElement(element);
	}

	public void insertListElementAt(Object element, int index) {
		defaultModel().add(index, element);
	}

	public void removeSelectedElements() {
		int[] indices = getSelectedIndices();
		DefaultListModel<Object> model = defaultModel();
		// Removes from the highest index down so the lower indices stay valid. For a selection of
		// [1, 3], 3 goes first; removing 1 first would move the element at 3 down to 2. Each
		// removal fires its own event.
		for (int i = indices.length - 1; i >= 0; i--) {
			model.remove(indices[i]);
		}
	}

	public void setListData(List<?> listData) {
		// Always a new model, even when the current one is already a DefaultListModel.
		DefaultListModel<Object> model = new DefaultListModel<Object>();
		model.addAll(listData);
		setModel(model);
	}

	@Override
	public void setListData(Object[] listData) {
		setListData(Arrays.asList(listData));
	}

	@Override
	public void setListData(Vector<?> listData) {
		setListData((List<?>) listData);
	}

	public Object getContent() {
		ListModel<Object> model = getModel();
		// Copies the elements into a fixed-size list, so later changes to the model do not show in
		// the returned content.
		Object[] elements = new Object[model.getSize()];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = model.getElementAt(i);
		}
		return Arrays.asList(elements);
	}

	/**
	 * A collection or an array replaces the elements; null empties the list; any other object
	 * becomes the only element.
	 */
	public void setContent(Object content) {
		if (content instanceof Collection) {
			// List.copyOf throws a NullPointerException if the collection holds a null element.
			setListData(List.copyOf((Collection<?>) content));
		} else if (content instanceof Object[]) {
			setListData((Object[]) content);
		} else {
			setListData(content == null ? Collections.emptyList() : Collections.singletonList(content));
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void addInputFieldListener(InputFieldListener l) {
		listener = InputFieldEventMulticaster.addListener(listener, l);
	}

	public void removeInputFieldListener(InputFieldListener l) {
		listener = InputFieldEventMulticaster.removeListener(listener, l);
	}

	public void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	@SuppressWarnings("unchecked")
	public void fireInputField() {
		if (listener != null) {
			listener.inputFieldChanged(new InputFieldEvent<Object>(this));
		}
	}

	private void fireAction() {
		Object selected = getSelectedValue();
		// Does nothing when nothing is selected; with several elements selected, getSelectedValue
		// gives the one with the lowest index.
		if (actionListener != null && selected != null) {
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, selected.toString()));
		}
	}

	/**
	 * The model as a DefaultListModel; any other model is copied into one first.
	 */
	private DefaultListModel<Object> defaultModel() {
		// A foreign model is first copied into a new DefaultListModel through setListData, which
		// also fires an input event.
		if (!(getModel() instanceof DefaultListModel)) {
			setListData((List<?>) getContent());
		}
		return (DefaultListModel<Object>) getModel();
	}

	private void addEventHandler() {
		// The JList constructor stores its model without setModel.
		getModel().addListDataListener(dataListener);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a count of exactly two fires, so a triple click adds nothing.
				if (e.getClickCount() == 2) {
					fireAction();
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					fireAction();
				} else if (e.getKeyCode() == KeyEvent.VK_DELETE && editable) {
					removeSelectedElements();
				}
			}
		});
	}
}
