/*
 * TableView that shows a filtered and sorted view of a source list set through filterableItems.
 * The table's own items are bound to that view. Every filter-property event from a
 * FilteredTableColumn schedules a debounced update on a background executor. After KEY_DELAY
 * milliseconds, that update hands the FX thread a new global predicate, which accepts a row only
 * if every column filter does. A double-click on a non-empty row passes its item to the optional
 * rowDoubleClickConsumer.
 */
package de.h17p.control.table;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;

/**
 * {@link TableView} with optional column filter and row-double-click-handler.
 */
public class H17PTableView<E> extends TableView<E> {

	/**
	 * Debounce delay in milliseconds; it is read on every scheduled update and, when a table is
	 * built, to set the thread keep-alive time.
	 */
	public static int KEY_DELAY = 200;

	/**
	 * The source list; calling setItems directly would fail, because items are bound to the
	 * derived sorted view.
	 */
	private ObjectProperty<ObservableList<E>> filterableItems;

	private ObjectProperty<Predicate<E>> globalFilter;

	private ObjectProperty<Consumer<E>> rowDoubleClickConsumer;

	private ScheduledExecutorService filterUpdateSession;

	/**
	 * The most recently scheduled update; only this one is still allowed to apply its predicate.
	 */
	private FilterRunnable lastChangeFilter;

	/**
	 * init must run first because it creates the filterableItems property.
	 */
	public H17PTableView(ObservableList<E> items) {
		init();
		filterableItems.set(items);
	}

	public H17PTableView() {
		init();
	}

	/**
	 * Clears each H17PTableColumn's TableFilter, then schedules one combined update; other column
	 * types are left as they are.
	 */
	public void clearAllFilters() {
		for (TableColumn<E, ?> column : getColumns()) {
			if (column instanceof H17PTableColumn<?, ?>) {
				if (((H17PTableColumn<E, ?>) column).getFilterDefinition() != null) {
					((H17PTableColumn<E, ?>) column).getFilterDefinition().clearFilter();
				}
			}
		}
		updateFilter();
	}

	private void init() {
		// Daemon threads that end when idle, so discarded tables do not keep threads or the JVM alive.
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(10, r -> {
			Thread thread = Executors.defaultThreadFactory().newThread(r);
			thread.setDaemon(true);
			return thread;
		});
		// Clamped to at least 1 ms, because ThreadPoolExecutor rejects a zero keep-alive when core
		// threads are allowed to time out.
		executor.setKeepAliveTime(Math.max(KEY_DELAY, 1), TimeUnit.MILLISECONDS);
		executor.allowCoreThreadTimeOut(true);
		filterUpdateSession = executor;
		globalFilter = new SimpleObjectProperty<>();

		rowDoubleClickConsumer = new SimpleObjectProperty<>();

		updateFilter();

		ObjectProperty<SortedList<E>> sortedList = new SimpleObjectProperty<>(
				new SortedList<>(FXCollections.emptyObservableList()));

		filterableItems = new SimpleObjectProperty<>();
		// Each new source gets its own FilteredList, bound to the global predicate, inside a
		// SortedList bound to the table's comparator, so header sorting keeps working. A null
		// source is replaced by an empty list, which fires this listener again and builds an empty
		// chain.
		filterableItems.addListener(e -> {
			if (filterableItems.get() != null) {
				FilteredList<E> list = new FilteredList<>(filterableItems.get());
				list.predicateProperty().bind(globalFilter);
				SortedList<E> innerSortedList = new SortedList<>(list);
				innerSortedList.comparatorProperty().bind(comparatorProperty());
				sortedList.set(innerSortedList);
			} else {
				filterableItems.set(new SortedList<>(FXCollections.emptyObservableList()));
			}
		});
		// Ensures the items view exists even when no source list is ever set.
		filterableItems.set(FXCollections.observableArrayList());

		InvalidationListener filterListener = e -> updateFilter();

		// Columns added later are watched and removed ones released. Columns added or removed
		// trigger no update of their own.
		getColumns().addListener((ListChangeListener<TableColumn<E, ?>>) c -> {
			while (c.next()) {
				for (TableColumn<E, ?> column : c.getAddedSubList()) {
					if (column instanceof FilteredTableColumn<?>) {
						((FilteredTableColumn<E>) column).filterProperty().addListener(filterListener);
					}
				}
				for (TableColumn<E, ?> column : c.getRemoved()) {
					if (column instanceof FilteredTableColumn<?>) {
						((FilteredTableColumn<E>) column).filterProperty().removeListener(filterListener);
					}
				}
			}
		});
		itemsProperty().bind(sortedList);

		setRowFactory(tv -> {
			TableRow<E> row = new TableRow<>();
			row.setOnMouseClicked(event -> {
				if (event.getClickCount() == 2 && !row.isEmpty()) {
					if (rowDoubleClickConsumer.get() != null) {
						rowDoubleClickConsumer.get().accept(row.getItem());
					}
				}
			});
			return row;
		});
	}

	/**
	 * Debounce: the pending update is told not to run, and a new one is scheduled. Example: three
	 * filter edits within 200 ms leave only the third update to run.
	 */
	private void updateFilter() {
		if (lastChangeFilter != null) {
			lastChangeFilter.start = false;
		}
		lastChangeFilter = new FilterRunnable();
		filterUpdateSession.schedule(lastChangeFilter, KEY_DELAY, TimeUnit.MILLISECONDS);
	}

	private class FilterRunnable implements Runnable {
		// Cleared when a newer filter update supersedes this one
		private boolean start;

		public FilterRunnable() {
			start = true;
		}

		@Override
		public void run() {
			if (start) {
				// Runs on the FX thread. A new lambda object is set each time, so the FilteredList
				// re-filters even when each column still holds the same predicate. Column filters
				// are looked up at test time, not when the update runs.
				Platform.runLater(() -> globalFilter.set(e -> {
					for (TableColumn<E, ?> column : getColumns()) {
						if (column instanceof FilteredTableColumn) {
							Predicate<E> columnFilter = ((FilteredTableColumn<E>) column).getFilter();
							if (columnFilter != null) {
								// A null row is rejected as soon as any column has a non-null
								// filter.
								boolean test = e != null && columnFilter.test(e);
								if (!test) {
									return false;
								}
							}
						}
					}
				return true;
				}));
			}
		}
	}

	public ObservableList<E> getFilterableItems() {
		return filterableItems.get();
	}

	public ObjectProperty<ObservableList<E>> filterableItemsProperty() {
		return filterableItems;
	}

	public void setFilterableItems(ObservableList<E> filterableItems) {
		this.filterableItems.set(filterableItems);
	}

	public Consumer<E> getRowDoubleClickConsumer() {
		return rowDoubleClickConsumer.get();
	}

	public ObjectProperty<Consumer<E>> rowDoubleClickConsumerProperty() {
		return rowDoubleClickConsumer;
	}

	public void setRowDoubleClickConsumer(Consumer<E> rowDoubleClickConsumer) {
		this.rowDoubleClickConsumer.set(rowDoubleClickConsumer);
	}

}
