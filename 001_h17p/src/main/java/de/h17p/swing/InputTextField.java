package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Text field as an {@link InputField}: its content is its text, and every change of the text
 * fires an InputFieldEvent (also after the document was replaced).
 */
public class InputTextField extends JTextField implements InputField, DocumentListener {

	private InputFieldListener listener;

	public InputTextField() {
		this("");
	}

	public InputTextField(int columns) {
		super(columns);
	}

	public InputTextField(String text) {
		super(text);
	}

	@Override
	public void setDocument(Document doc) {
		// Called by the superclass constructor too, before any document exists.
		if (getDocument() != null) {
			getDocument().removeDocumentListener(this);
		}
		doc.addDocumentListener(this);
		super.setDocument(doc);
	}

	public Object getContent() {
		return getText();
	}

	/**
	 * Null becomes an empty field.
	 */
	public void setContent(Object content) {
		setText(content == null ? "" : content.toString());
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

	public void insertUpdate(DocumentEvent e) {
		fireInputField();
	}

	public void removeUpdate(DocumentEvent e) {
		fireInputField();
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
