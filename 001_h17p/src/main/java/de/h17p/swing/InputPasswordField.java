/*
 * Treats a password field as an input field whose content is its text as a String. The field
 * listens to its own document and fires an InputFieldEvent on each insert or removal, also after
 * the document is replaced.
 */
package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Password field as an {@link InputField}: its content is the password as a String, and every
 * change fires an InputFieldEvent.
 */
public class InputPasswordField extends JPasswordField implements InputField, DocumentListener {

	private InputFieldListener listener;

	public InputPasswordField() {
		this("");
	}

	public InputPasswordField(String text) {
		super(text);
	}

	@Override
	public void setDocument(Document doc) {
		// The superclass constructor calls this before any document exists, hence the null check;
		// the listener then moves from the old document to the new one.
		if (getDocument() != null) {
			getDocument().removeDocumentListener(this);
		}
		doc.addDocumentListener(this);
		super.setDocument(doc);
	}

	public Object getContent() {
		return new String(getPassword());
	}

	public void setContent(Object content) {
		// Null gives an empty field, which fires an event if text was removed.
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

	/**
	 * Attribute changes leave the password as it is, so no event.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}
