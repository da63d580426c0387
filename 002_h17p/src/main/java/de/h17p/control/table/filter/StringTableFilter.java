/*
 * Filters table rows by one text column through a clearable text field that becomes the filter
 * node. Matching is left to the supplied StringFunc, which receives the cell text and the trimmed
 * field text. The cell filter is bound to the field's text, so each edit yields a new predicate.
 * Optionally the field suggests values from the column while the user types.
 */
package de.h17p.control.table.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.util.Callback;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

public class StringTableFilter<S> extends TableFilter<S, String> {

    private ComboBox<String> filter;
    /**
     * Created at field initialization, before any constructor body runs, so every constructor can
     * use it.
     */
    private TextField filterTextField = TextFields.createClearableTextField();

    public interface StringFunc {
        public Boolean compare(String cellValue, String filterText);
    }

    public StringTableFilter(StringFunc compareFunction, Callback<S, String> cellValueFactory) {
        this(compareFunction);
        this.setCellValueFactory(cellValueFactory);
    }

    public StringTableFilter(StringFunc compareFunction) {
        // Autocompletion is on unless the two-argument constructor turns it off.
        this(compareFunction, true);
    }

    public StringTableFilter(StringFunc compareFunction, boolean autocomplete) {

        filterTextField.setMinWidth(10);
        this.setFilterNode(filterTextField);

        if (autocomplete) {

            TextFields.bindAutoCompletion(filterTextField, (AutoCompletionBinding.ISuggestionRequest request) -> {

                String seachString = request.getUserText();

                List<String> results = new ArrayList<>();

                // Suggestions need both a table view, set through setTableView, and a cell value
                // factory; without either the list stays empty. Matching is case-sensitive and
                // repeated cell values are suggested repeatedly.
                if (this.getTableView() != null && this.getCellValueFactory() != null) {
                    results = this.getTableView().getItems()
                            .stream()
                            .map(i -> this.getCellValueFactory().call(i))
                            .filter(t -> t != null && t.contains(seachString))
                            .collect(Collectors.toList());
                }
                return results;

            });

        }

        cellFilterProperty().bind(Bindings.createObjectBinding(() -> (String e) -> {

            // Null, empty or whitespace-only text lets every row pass.
            if (filterTextField.getText() == null) {
                return true;
            } else {
                if (filterTextField.getText().trim().isEmpty()) {
                    return true;
                }
            }

            if (e != null) {

                // The filter text is trimmed, but the cell value is passed unchanged.
                return compareFunction.compare(e, filterTextField.getText().trim());

            } else {
                return false;
            }

        } , filterTextField.textProperty()));

    }

    public void clearFilter() {
        this.filterTextField.textProperty().set("");
    }
}
