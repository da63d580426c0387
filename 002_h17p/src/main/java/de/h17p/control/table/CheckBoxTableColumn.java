/*
 * Table column whose header stacks an optional CheckBoxFilter control above a label, and which
 * exposes a fixed row predicate as its filter. The predicate object never changes. When the
 * control's state changes, the column fires an event on its filter property, so listeners such as
 * H17PTableView re-run the filtering. The column's own disable property drives both the label and
 * the filter control through bindings.
 */
package de.h17p.control.table;

import java.util.function.Predicate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectPropertyBase;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.Background;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

public class CheckBoxTableColumn<T, U> extends TableColumn<T, U> implements FilteredTableColumn<T> {

	private final Pane headerPane;

	private final Label headerLabel;

	private final FilterProperty filter;

	private final CheckBoxFilter columnFilterSelection;

	private final BooleanProperty disable = new SimpleBooleanProperty(false);

	/**
	 * No filter control: the predicate is null, so H17PTableView skips this column when filtering,
	 * and the header holds only the label.
	 */
	public CheckBoxTableColumn(String text) {
		headerLabel = createLabel(text);
		headerPane = createHeaderPane();
		setGraphic(headerPane);
		filter = new FilterProperty(null);

		columnFilterSelection = null;
	}

	/**
	 * columnFilterSelection must be assigned before createHeaderPane, which would otherwise take
	 * the label-only branch; disable already exists, since field initializers run first.
	 */
	public CheckBoxTableColumn(String text, Predicate<T> filter, CheckBoxFilter columnFilterSelection) {
		headerLabel = createLabel(text);
		this.filter = new FilterProperty(filter);
		this.columnFilterSelection = columnFilterSelection;
		createColumnFilterCheckbox();
		headerPane = createHeaderPane();
		setGraphic(headerPane);
	}

	private void createColumnFilterCheckbox() {
		// Indeterminate must be allowed before the state is set to INDETERMINATE, otherwise
		// ColumnFilterCheckBox maps that state to a plain unchecked box.
		columnFilterSelection.setAllowIndeterminate(true);
		columnFilterSelection.stateProperty().set(CheckBoxFilterValue.INDETERMINATE);
		columnFilterSelection.getRegion().setDisable(false);

		// Added after the initial state is set, so setting up the control does not fire a filter
		// event.
		columnFilterSelection.stateProperty().addListener((ChangeListener<CheckBoxFilterValue>) (observable, oldValue, newValue) -> {
			fireFilterValueChanged();
		});

		// Binding makes the control follow the column's disable flag; calling setDisable on the
		// region directly would now throw.
		columnFilterSelection.getRegion().disableProperty().bind(disable);
	}

	/**
	 * The stored predicate stays the same object, so only InvalidationListeners react to this
	 * event. ChangeListeners on filterProperty are not called, because the old and new values are
	 * equal.
	 */
	private void fireFilterValueChanged() {
		filter.fireValueChangedEvent();
	}

	public void setBackground(Background background) {
		headerLabel.setBackground(background);
		// Null for columns built with the single-argument constructor.
		if (columnFilterSelection != null) {
			columnFilterSelection.getRegion().setBackground(background);
		}
		headerPane.setBackground(background);
	}

	public boolean getDisable() {
		return disable.get();
	}

	public BooleanProperty disableProperty() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable.set(disable);
	}

	private Label createLabel(String text) {
		Label label = new Label(text);
		label.setTextAlignment(TextAlignment.CENTER);
		label.disableProperty().bind(disable);
		return label;
	}

	private Pane createHeaderPane() {
		VBox header = new VBox();
		header.setAlignment(Pos.BOTTOM_CENTER);

		if (columnFilterSelection == null) {
			header.getChildren().add(headerLabel);
		} else {
			columnFilterSelection.getRegion().setPadding(new Insets(0, 0, 9, 0));
			headerLabel.setPadding(new Insets(0, 0, 3, 0));
			header.getChildren().addAll(columnFilterSelection.getRegion(), headerLabel);
		}

		return header;
	}
	@Override
	public Predicate<T> getFilter() {
		return filter.get();
	}

	@Override
	public ReadOnlyObjectProperty<Predicate<T>> filterProperty() {
		return filter;
	}

	/**
	 * Read-only property that always returns the predicate given at construction; its only job is
	 * to announce state changes.
	 */
	private class FilterProperty extends ReadOnlyObjectPropertyBase<Predicate<T>> {

		private Predicate<T> filter;

		public FilterProperty(Predicate<T> filter) {
			this.filter = filter;
		}

		@Override
		public Object getBean() {
			return filter;
		}

		@Override
		public String getName() {
			return "CheckBoxFilter";
		}

		@Override
		public Predicate<T> get() {
			return filter;
		}

		/**
		 * Re-declared inside the enclosing class so the column can call this protected method,
		 * which it could not reach through the library class in another package.
		 */
		@Override
		protected void fireValueChangedEvent() {
			super.fireValueChangedEvent();
		}

	}

}
