/*
 * Filters table rows by one numeric column: a choice box picks a comparison and a text field holds
 * the number, both placed in an HBox that becomes the filter node. The constructors chain into the
 * three-argument locale constructor, which builds the controls, and the overloads with a cell
 * value factory set it afterwards. The cell filter is bound to both controls, so every change of
 * either yields a new predicate that TableFilter combines with the cell value factory into the row
 * filter.
 */
package de.h17p.control.table.filter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javafx.beans.binding.Bindings;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

public class NumberTableFilter<S> extends TableFilter<S, Number> {

    /**
     * Allows two to three fraction digits, so EQUALS and the or-equal types treat numbers as equal
     * once they are rounded to three decimals.
     */
    private final String NUMBERDISPLAYFORMAT = "#,##0.00#";

    /**
     * Static, so it applies to every instance; HALF_UP decides how the last kept digit rounds in
     * isDoubleEqual.
     */
    private static RoundingMode roundingMode = RoundingMode.HALF_UP;

    private TextField numberField;
    private ChoiceBox<NumberFilterType> typeChoiceBox;

    private NumberFormat numberFormat;

    public NumberTableFilter(Callback<S, Number> cellValueFactory) {
        this();
        this.setCellValueFactory(cellValueFactory);
    }

    public NumberTableFilter(Locale locale, Callback<S, Number> cellValueFactory) {
        this(locale);
        this.setCellValueFactory(cellValueFactory);
    }

    public NumberTableFilter(Locale locale, boolean showEquals, boolean showBiggerSmallerOrEqual,
            Callback<S, Number> cellValueFactory) {
        this(locale, showEquals, showBiggerSmallerOrEqual);
        this.setCellValueFactory(cellValueFactory);
    }

    public NumberTableFilter(boolean showEquals, boolean showBiggerSmallerOrEqual, Callback<S, Number> cellValueFactory) {
        this(showEquals, showBiggerSmallerOrEqual);
        this.setCellValueFactory(cellValueFactory);
    }

    public NumberTableFilter(Locale locale) {
        this(locale, false, false);
    }

    public NumberTableFilter(boolean showEquals, boolean showBiggerSmallerOrEqual) {
        this(Locale.getDefault(Locale.Category.FORMAT), showEquals, showBiggerSmallerOrEqual);
    }

    public NumberTableFilter() {
        this(Locale.getDefault(Locale.Category.FORMAT), false, false);
    }

    public NumberTableFilter(Locale locale, boolean showEquals, boolean showBiggerSmallerOrEqual) {

        numberFormat = NumberFormat.getNumberInstance(locale);

        numberField = new TextField();
        numberField.getStyleClass().add("number-filter-number-field");

        typeChoiceBox = new ChoiceBox<>();
        typeChoiceBox.getStyleClass().add("number-filter-choice-box");
        typeChoiceBox.setMaxHeight(Double.MAX_VALUE);

        // The null entry comes first and means no comparison; while it is selected every row
        // passes, which clearFilter relies on.
        typeChoiceBox.getItems().add(null);
        typeChoiceBox.getItems().add(NumberFilterType.BIGGER);

        // The show flags only change which entries are offered; the predicate below handles each
        // type whether it is listed or not.
        if (showEquals) {
            typeChoiceBox.getItems().add(NumberFilterType.EQUALS);
        }

        typeChoiceBox.getItems().add(NumberFilterType.SMALLER);

        if (showBiggerSmallerOrEqual) {
            typeChoiceBox.getItems().add(NumberFilterType.SMALLEROREQUAL);
            typeChoiceBox.getItems().add(NumberFilterType.BIGGEROREQUAL);
        }

        HBox filterPane = new HBox(typeChoiceBox, numberField);
        filterPane.setFillHeight(true);
        // A minimum width of one lets the pane shrink with a narrow column instead of keeping the
        // combined width of its children.
        filterPane.setMinWidth(1);

        this.setFilterNode(filterPane);

        // The predicate reads both controls each time it tests a cell; the two dependencies make
        // the binding produce a new predicate object on each change, so TableFilter's listener
        // rebuilds the row filter.
        cellFilterProperty().bind(Bindings.createObjectBinding(() -> (Number e) -> {

            if (typeChoiceBox.getValue() == null) {
                return true;
            }

            if (numberField.getText() == null) {
                return true;
            }

            // A null cell falls through to false, though TableFilter already rejects rows with a
            // null cell value before this predicate runs.
            if (e != null) {

                double cellValue = e.doubleValue();
                double filterValue = 0;

                // Double.parseDouble expects a dot as decimal separator and no grouping, so empty
                // or unparsable text, for example 1,5, lets every row through.
                try {
                    filterValue = Double.parseDouble(numberField.getText());
                } catch (Exception ex) {
                    return true;
                }

                // Strict comparison on the raw doubles, with no rounding.
                if (typeChoiceBox.getValue().equals(NumberFilterType.BIGGER)) {
                    return cellValue > filterValue;
                } else {

                    // Built only for the branches below that compare after rounding; SMALLER
                    // ignores it.
                    NumberFormat format = new DecimalFormat(NUMBERDISPLAYFORMAT);
                    format.setRoundingMode(roundingMode);

                    if (typeChoiceBox.getValue().equals(NumberFilterType.EQUALS)) {
                        return isDoubleEqual(cellValue, filterValue, format);
                    }

                    if (typeChoiceBox.getValue().equals(NumberFilterType.SMALLER)) {
                        return cellValue < filterValue;
                    }

                    // Strict comparison or rounded equality: with filter 2, a cell of 1.9996 is
                    // not greater, but both format as 2.00, so it passes BIGGEROREQUAL.
                    if (typeChoiceBox.getValue().equals(NumberFilterType.BIGGEROREQUAL)) {
                        return cellValue > filterValue || isDoubleEqual(cellValue, filterValue, format);
                    }

                    if (typeChoiceBox.getValue().equals(NumberFilterType.SMALLEROREQUAL)) {
                        return cellValue < filterValue || isDoubleEqual(cellValue, filterValue, format);
                    }
                }


            }
            // Reached for a null cell or for a type none of the branches above handles.
            return false;

        }, typeChoiceBox.valueProperty(), numberField.textProperty()));

    }

    /**
     * Compares the formatted strings instead of the doubles, so tiny binary differences vanish:
     * 0.1 + 0.2 gives 0.30000000000000004, which formats as 0.30, the same as 0.3.
     */
    private static boolean isDoubleEqual(final double cellValue, final double filterValue, NumberFormat format) {

        return format.format(cellValue).toString().equals(format.format(filterValue).toString());


    }

    /**
     * Resetting the type to null lets every row pass again; the empty text would also pass every
     * row, since it fails to parse.
     */
    public void clearFilter() {
        this.numberField.textProperty().set("");
        this.typeChoiceBox.setValue(null);
    }
}
