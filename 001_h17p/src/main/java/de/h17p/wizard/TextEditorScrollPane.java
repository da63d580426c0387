/*
 * Wraps a JTextPane in a scroll pane and exposes it as an InputField. Each insert, remove or
 * attribute change in the editor's document is passed to the registered InputField listeners
 * through fireInputFieldChanged. Content comes in as a Text object but goes out as the editor's
 * plain String.
 */
package de.h17p.wizard;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A scroll pane with a text editor for wizard texts.
 */
public class TextEditorScrollPane extends JScrollPane implements InputField {
	/** the input listener */
	private InputFieldListener inputListener;

	/** the editor text field */
	private JTextPane editor;	

	/**
	 * Creates a new text editor scroll pane.
	 */
	public TextEditorScrollPane() {
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		editor = new JTextPane();
		setViewportView(editor);
		
		// All three document callbacks fire, so text set through setContent notifies listeners
		// just like typing does.
		editor.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireInputFieldChanged();
			}
			public void removeUpdate(DocumentEvent e) {
				fireInputFieldChanged();
			}
			public void changedUpdate(DocumentEvent e) {
				fireInputFieldChanged();
			}			
		});		
	}

	@Override
	public void setEditable(boolean b) {
		editor.setEditable(b);
	}
	
	@Override
	public Object getContent() {
		return editor.getText();
	}

	@Override
	public void setContent(Object value) {
		// A null value clears the editor. Any other value must be a Text, or the cast throws
		// ClassCastException.
		editor.setText(value == null ? "" :((Text)value).getText());
	}	

	@Override
	public void addInputFieldListener(InputFieldListener inputListener) {
		// The multicaster joins the new listener with those already held, and the single result is
		// kept in this field.
		this.inputListener = InputFieldEventMulticaster.addListener(this.inputListener, inputListener);
	}

	@Override
	public void removeInputFieldListener(InputFieldListener inputListener) {
		this.inputListener = InputFieldEventMulticaster.removeListener(this.inputListener, inputListener);
	}
	
	/**
	 * Fires that the input field changed its content.
	 */
	private void fireInputFieldChanged() {
		// The field stays null until a listener is added, and events fired before then are
		// dropped.
		if (inputListener != null) {
			inputListener.inputFieldChanged(new InputFieldEvent<TextEditorScrollPane>(this));
		}
	}
}
