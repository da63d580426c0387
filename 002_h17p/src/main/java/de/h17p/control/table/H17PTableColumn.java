/*
 * Table column whose header graphic is a VBox holding an optional filter node from a TableFilter,
 * above a label that shows the column name and a sort caret. When a TableFilter is given, the
 * column's predicate is bound to the filter's value predicate, and the filter is told which
 * TableView the column belongs to. The header is rebuilt whenever the filter swaps its node. The
 * standard sort arrow is replaced by an empty shape, and the caret in the label shows the sort
 * direction instead. The caret is shown only while the column is in the table's sort order.
 */
package de.h17p.control.table;

import de.h17p.control.icons.FontAwesome;
import de.h17p.control.icons.FontAwesomeIcon;
import de.h17p.control.table.filter.TableFilter;

import java.util.function.Predicate;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

/**
 * A {@code TableColumn} with an optional {@link TableFilter} shown in its
 * header in order to filter the table content.
 */
public class H17PTableColumn<S, T> extends TableColumn<S, T> implements FilteredTableColumn<S> {
	/**
	 * Controls both visibility and layout space of the filter node, so a hidden filter takes up no
	 * room in the header.
	 */
	private BooleanProperty filterVisible;

	/**
	 * Used for the header's outer padding, spacing, and the amount subtracted from the column
	 * width.
	 */
	private static final int DEFAULT_HEADER_SKIN_PADDING = 4;

	/**
	 * Holds an accept-all predicate unless a TableFilter is present, in which case it is bound to
	 * that filter's predicate.
	 */
	private ReadOnlyObjectWrapper<Predicate<S>> filter;

	private TableFilter<S, T> _filterDefinition;

	private SimpleStringProperty columnName = new SimpleStringProperty();

	public H17PTableColumn(String columnName) {
		this(columnName, null);
	}

	public H17PTableColumn(String columnName, TableFilter<S, T> filterDefinition) {
		filterVisible = new SimpleBooleanProperty(true);
		this.columnName.set(columnName);

		// Must come before createGraphic, which reads the filter definition to decide the header
		// content.
		setFilterDefinition(filterDefinition);

		filter = new ReadOnlyObjectWrapper<Predicate<S>>(e -> true);

		setGraphic(createGraphic());
		if (getFilterDefinition() != null) {
			filter.bind(getFilterDefinition().valueFilterProperty());
			filterDefinition.tableViewProperty().bind(tableViewProperty());
		}

		// A zero-size, unpainted shape hides the default sort arrow; createSortNode supplies the
		// visible indicator.
		Rectangle rectangle = new Rectangle(0, 0);
		rectangle.setFill(null);
		rectangle.setStroke(null);
		setSortNode(rectangle);
		
		sortableProperty().addListener(e -> System.out.println("Sortable: "+isSortable()));
	}

	public H17PTableColumn() {
		this(null, null);
	}

	public H17PTableColumn(TableFilter<S, T> filterDefinition) {
		this(null, filterDefinition);
	}

	public TableFilter<S, T> getFilterDefinition() {
		return _filterDefinition;
	}

	public void setFilterDefinition(TableFilter<S, T> filterDefiniton) {
		this._filterDefinition = filterDefiniton;
	}

	public String getColumnName() {
		return columnName.get();
	}

	public SimpleStringProperty columnNameProperty() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName.set(columnName);
	}

	private Region createGraphic() {
		Region filterNode = createFilterNode();
		filterNode.visibleProperty().bind(filterVisibleProperty());
		filterNode.managedProperty().bind(filterVisibleProperty());

		// Bound to columnName, so renaming the column updates the header text.
		Label label = new Label(columnName.get());

		label.textProperty().bind(columnNameProperty());
		label.setMaxWidth(Double.MAX_VALUE);
		label.setAlignment(Pos.BOTTOM_CENTER);
		Region sortNode = createSortNode();
		label.setGraphic(sortNode);
		label.setContentDisplay(ContentDisplay.RIGHT);

		// The left padding equals the caret width plus the gap, so the text stays centered despite
		// the caret on its right. Example: a caret 8 wide with a gap of 4 gives a left padding of
		// 12.
		sortNode.widthProperty()
				.addListener(e -> label.setPadding(new Insets(0, 0, 0, sortNode.getWidth() + label.getGraphicTextGap())));
		label.graphicTextGapProperty()
				.addListener(e -> label.setPadding(new Insets(0, 0, 0, sortNode.getWidth() + label.getGraphicTextGap())));

		VBox headerGraphic = new VBox();
		headerGraphic.setPadding(new Insets(DEFAULT_HEADER_SKIN_PADDING, DEFAULT_HEADER_SKIN_PADDING, 2, 2));
		headerGraphic.setSpacing(DEFAULT_HEADER_SKIN_PADDING);
		headerGraphic.setAlignment(Pos.BOTTOM_CENTER);
		headerGraphic.setFillWidth(true);
		// The header tracks the column's width and minimum width, each less 4, so it resizes with
		// the column.
		headerGraphic.minWidthProperty().bind(minWidthProperty().subtract(DEFAULT_HEADER_SKIN_PADDING));
		headerGraphic.prefWidthProperty().bind(widthProperty().subtract(DEFAULT_HEADER_SKIN_PADDING));

		if (getFilterDefinition() != null) {
			// When the TableFilter replaces its node, the header is rebuilt from scratch. A null
			// node leaves only the label; otherwise the new node is bound to filterVisible and
			// placed above the label.
			getFilterDefinition().filterNodeProperty().addListener(e -> {
				headerGraphic.getChildren().clear();
				if (getFilterDefinition().getFilterNode() == null) {
					headerGraphic.getChildren().add(label);
				} else {
					getFilterDefinition().getFilterNode().visibleProperty().bind(filterVisibleProperty());
					getFilterDefinition().getFilterNode().managedProperty().bind(filterVisibleProperty());
					headerGraphic.getChildren().addAll(getFilterDefinition().getFilterNode(), label);
				}
			});
		}

		// Builds the first content by the same rule the listener above follows.
		if (getFilterDefinition() != null && getFilterDefinition().getFilterNode() != null) {
			getFilterDefinition().getFilterNode().visibleProperty().bind(filterVisibleProperty());
			getFilterDefinition().getFilterNode().managedProperty().bind(filterVisibleProperty());
			headerGraphic.getChildren().addAll(getFilterDefinition().getFilterNode(), label);
		} else {
			headerGraphic.getChildren().add(label);
		}

		return headerGraphic;
	}

	private Region createSortNode() {
		FontAwesomeIcon icon = new FontAwesomeIcon();

		icon.getStyleClass().add("table-sort-caret");
		// The caret points down for DESCENDING and up otherwise; the same choice is made once
		// below for the current sort type.
		sortTypeProperty().addListener(e -> {
			if (getSortType().equals(SortType.DESCENDING)) {
				icon.setIcon(FontAwesome.CARET_DOWN);
			} else {
				icon.setIcon(FontAwesome.CARET_UP);
			}
		});
		if (getSortType().equals(SortType.DESCENDING)) {
			icon.setIcon(FontAwesome.CARET_DOWN);
		} else {
			icon.setIcon(FontAwesome.CARET_UP);
		}
		
		// Shows the caret only while this column is in the current table's sort order.
		InvalidationListener sortOrderListener = event -> {
			if (getTableView() != null && getTableView().getSortOrder().contains(this)) {
				icon.setVisible(true);
			} else {
				icon.setVisible(false);
			}
		};
		// Moves the sort-order listener from the old table to the new one, so a column moved
		// between tables only reacts to its current table.
		tableViewProperty().addListener((obs, oldTable, newTable) -> {
			if (oldTable != null) {
				oldTable.getSortOrder().removeListener(sortOrderListener);
			}
			if (newTable != null) {
				newTable.getSortOrder().addListener(sortOrderListener);
			}
		});
		
		// Starts hidden; it first appears once a sort-order change lists this column.
		icon.setVisible(false);
		return icon;
	}

	private Region createFilterNode() {
		return new TextField();
	}

	public boolean isFilterVisible() {
		return filterVisible.get();
	}

	public BooleanProperty filterVisibleProperty() {
		return filterVisible;
	}

	public void setFilterVisible(boolean filterVisible) {
		this.filterVisible.set(filterVisible);
	}

	/**
	 * With no TableFilter this accepts every row.
	 */
	@Override
	public Predicate<S> getFilter() {
		return filter.get();
	}

	@Override
	public ReadOnlyObjectProperty<Predicate<S>> filterProperty() {
		return filter.getReadOnlyProperty();
	}

}
