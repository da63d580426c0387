package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Spinner of integers as an {@link InputField}. Each change of the value fires an InputFieldEvent.
 */
public class IntegerSpinner extends JSpinner implements InputField {

	private InputFieldListener listener;

	public IntegerSpinner(SpinnerNumberModel model) {
		super(model);
		addChangeListener(e -> fireInputField());
	}

	public Object getContent() {
		return getValue();
	}

	/**
	 * A Number, or a String holding an integer; anything else is ignored.
	 */
	public void setContent(Object content) {
		if (content instanceof Number) {
			setValue(((Number) content).intValue());
		} else if (content != null) {
			try {
				setValue(Integer.valueOf(content.toString().trim()));
			} catch (NumberFormatException e) {
				// keeps the current value
			}
		}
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
