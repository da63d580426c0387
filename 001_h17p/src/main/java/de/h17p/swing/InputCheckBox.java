package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import javax.swing.JCheckBox;

/**
 * Check box as an {@link InputField} whose content is a Boolean. Each change of the state fires an
 * InputFieldEvent. Not editable means disabled.
 */
public class InputCheckBox extends JCheckBox implements InputField {

	private InputFieldListener listener;

	public InputCheckBox(String text) {
		super(text);
		addItemListener(e -> fireInputField());
	}

	public Object getContent() {
		return Boolean.valueOf(isSelected());
	}

	/**
	 * A Boolean, or a String "true"/"yes"; anything else (also null) clears the box.
	 */
	public void setContent(Object content) {
		setSelected(content instanceof Boolean ? (Boolean) content
		        : content != null && ("true".equalsIgnoreCase(content.toString()) || "yes".equalsIgnoreCase(content.toString())));
	}

	public void setEditable(boolean editable) {
		setEnabled(editable);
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
