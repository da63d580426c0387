/*
 * Table cell for Integer values that right-aligns its text and formats each item with the German
 * currency format; empty rows and null items show no text.
 */
package de.h17p.control.table.cells;

import java.text.NumberFormat;
import java.util.Locale;

import javafx.geometry.Pos;
import javafx.scene.control.TableCell;

/**
 * Shows a whole euro amount as currency, right-aligned, e.g. 1234 as "1.234,00 €".
 */
public class CurrencyCell<S> extends TableCell<S, Integer> {

    private final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.GERMANY);

    public CurrencyCell() {
        setAlignment(Pos.CENTER_RIGHT);
    }

    @Override
    protected void updateItem(Integer item, boolean empty) {
        super.updateItem(item, empty);
        // Clearing the text on empty cells stops reused cells from keeping an old amount.
        setText(empty || item == null ? null : format.format(item));
    }
}
