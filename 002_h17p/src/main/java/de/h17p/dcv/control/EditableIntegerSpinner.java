/*
 * Integer spinner whose typed text goes into the value factory on every edit, so the value follows
 * the editor without waiting for Enter.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.controller.NullSaveIntegerSpinnerValueFactory;

import javafx.scene.control.Spinner;

public class EditableIntegerSpinner extends Spinner<Integer> {
    public EditableIntegerSpinner() {
        super();
        this.setEditable(true);
        this.getEditor().textProperty().addListener((observable, oldValue, newValue) -> this.setValue());
    }

    public EditableIntegerSpinner(final int minValue, final int maxValue, final int initialValue) {
        super(new NullSaveIntegerSpinnerValueFactory(minValue, maxValue, initialValue));
        this.setEditable(true);
        this.getEditor().textProperty().addListener((observable, oldValue, newValue) -> this.setValue());
    }

    public void setBounds(final int minValue, final int maxValue, final int initialValue) {
        this.setValueFactory(new NullSaveIntegerSpinnerValueFactory(minValue, maxValue, initialValue));
    }

    /**
     * Text that does not parse, such as an empty field or a lone "-", leaves the value unchanged;
     * typing "12" sets 1, then 12.
     */
    private void setValue() {
        try {
            final int value = Integer.parseInt(this.getEditor().getText());

            this.getValueFactory().setValue(value);
            // Setting the value can make the spinner rewrite the editor text, so the caret is put
            // back at the end to keep typing in place.
            this.getEditor().positionCaret(this.getEditor().getText().length());
        } catch (NumberFormatException e) {
            // do nothing here since no parsable value could be found
        }
    }
}
