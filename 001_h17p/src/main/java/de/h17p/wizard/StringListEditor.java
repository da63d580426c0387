package de.h17p.wizard;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.swing.InputTextField;
import de.h17p.swing.model.SortedListModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list editor for string entries.
 */
public class StringListEditor extends JPanel implements InputField {
	/** the list model */
	private SortedListModel<String> listModel;

	/** the remove button */
	private JButton removeButton;
	
	/** the string list */
	private JList list;
	
	/** the add button */
	private JButton addButton;

	/** the input field for strings to add to the list */
	private InputTextField addText;
	
	/** the input field listener */
	private InputFieldListener listener;
	
	/**
	 * Creates a new string list editor.
	 */
	public StringListEditor() {
		createGui();
	}

	/**
	 * Always reports non-empty, whatever the list holds, so an empty list is still treated as
	 * content.
	 */
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public Collection<String> getContent() {
		return listModel.values();
	}
	
	@Override
	public void setContent(Object value) {
		if (value instanceof Collection) {
			// Only collections are taken; any other value, including null, leaves the list
			// unchanged.
			setContent((Collection)value);
		}
	}

	public void setContent(Collection<String> value) {
		// The given entries replace those already in the list.
		listModel = new SortedListModel<String>();
		list.setModel(listModel);
		listModel.addAll(value);
		addText.setText("");
	}	
	
	@Override
	public void setEditable(boolean editable) {
		// Pending input is discarded whenever editability changes.
		addText.setText("");
		addText.setEditable(editable);
	}
	
	/**
	 * Creates the graphical user interface.
	 */
	private void createGui() {
		// use grid bag layout
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		// create the add text field
		addText = new InputTextField();
		c.gridwidth = 1;
		addText.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addEntry();
			}
		});
		addText.addInputFieldListener(new InputFieldListener() {
			@Override
			public void inputFieldChanged(InputFieldEvent event) {
				// Runs on every change of the field, so the button is enabled only while the text
				// holds a non-whitespace character.
				addButton.setEnabled(addText.getText().trim().length() > 0);
			}
		});
		add(addText, c);
		
		// create the add button
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		addButton = new JButton("+");
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addEntry();
			}
		});
		add(addButton, c);
		// The field starts empty, so the button starts disabled until the listener above enables
		// it.
		addButton.setEnabled(false);
		
		// create the remove button
		removeButton = new JButton("-");
		removeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeEntry();
			}
		});
		// REMAINDER ends the first row after the remove button, so the list below starts a new
		// row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(removeButton, c);
		removeButton.setEnabled(false);
		
		// create the text list
		c.weightx = 1;
		listModel = new SortedListModel<String>();
		list = new JList(listModel);
		list.setCellRenderer(new ListCellRenderer());
		list.setVisibleRowCount(3);
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Removing needs a selection, so the button follows it.
				removeButton.setEnabled(list.getSelectedValue() != null);
			}
		});
		// The list takes all extra height and width; the input row keeps its natural height.
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), c);
	}
	
	/**
	 * Adds text from input field to list if not empty.
	 */
	private void addEntry() {
		String text = addText.getText();
		// The field is cleared before the check, so even empty input resets it. Only empty text is
		// rejected: spaces alone, submitted with Enter, are added as they are.
		addText.setText("");
		if (text.length() > 0) {
			listModel.add(text);
			if (listener != null) {
				listener.inputFieldChanged(new InputFieldEvent<>(this));
			}
		}
	}

	/**
	 * Removes selected entry from list.
	 */
	private void removeEntry() {
		// The remove button is enabled only with a selection, so a selected value is expected
		// here.
		listModel.remove((String)list.getSelectedValue());
		if (listener != null) {
			listener.inputFieldChanged(new InputFieldEvent<>(this));
		}
	}

	@Override
	public void addInputFieldListener(InputFieldListener listener) {
		// Listeners are chained, so several can be registered and each is called.
		this.listener = InputFieldEventMulticaster.addListener(this.listener, listener);
	}

	@Override
	public void removeInputFieldListener(InputFieldListener listener) {
		this.listener = InputFieldEventMulticaster.removeListener(this.listener, listener);
	}

	/**
	 * ListCellRenderer for input text list
	 */
	private class ListCellRenderer extends DefaultListCellRenderer {
		/**
		 * {@inheritDoc}
		 * 
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	} // ListCellRenderer
}
