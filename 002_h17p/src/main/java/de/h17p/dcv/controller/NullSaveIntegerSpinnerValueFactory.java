package de.h17p.dcv.controller;

import javafx.scene.control.SpinnerValueFactory;
import javafx.util.converter.IntegerStringConverter;

/**
 * Integer spinner factory whose value is never null: an empty or unparsable editor text keeps the
 * current value, and a null value is replaced by the previous one (or the minimum).
 */
public class NullSaveIntegerSpinnerValueFactory extends SpinnerValueFactory.IntegerSpinnerValueFactory {

    public NullSaveIntegerSpinnerValueFactory(int min, int max, int initialValue) {
        super(min, max, initialValue);
        setConverter(new IntegerStringConverter() {
            @Override
            public Integer fromString(String value) {
                try {
                    Integer integer = super.fromString(value);
                    return integer == null ? getValue() : integer;
                } catch (NumberFormatException e) {
                    return getValue();
                }
            }
        });
        valueProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue == null) {
                setValue(oldValue == null ? getMin() : oldValue);
            }
        });
    }
}
