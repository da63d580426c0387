package de.h17p.swing;

import de.h17p.gui.InputField;
import de.h17p.gui.event.ValueChangedListener;

/**
 * An {@link InputField} that also tells {@link ValueChangedListener}s its new value.
 */
@SuppressWarnings("rawtypes")
public interface InputValueField extends InputField {

	void addValueChangedListener(ValueChangedListener listener);

	void removeValueChangedListener(ValueChangedListener listener);
}
