package de.h17p.control.table.cells;

import de.h17p.control.Helpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.scene.control.TableCell;

/**
 * Shows a date in the given pattern, e.g. "dd.MM.yyyy". No date and the undefined date stay empty.
 */
public class DateCell<S> extends TableCell<S, LocalDate> {

    private final DateTimeFormatter formatter;

    public DateCell(String pattern) {
        formatter = DateTimeFormatter.ofPattern(pattern);
    }

    @Override
    protected void updateItem(LocalDate item, boolean empty) {
        super.updateItem(item, empty);
        setText(empty || item == null || Helpers.DATE_UNDEFINED.equals(item) ? null : formatter.format(item));
    }
}
