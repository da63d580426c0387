/*
 * Shows the offers from the database whose booking status equals the status given to the
 * constructor, and keeps that table in step as offers are added, removed or change status.
 * initializeTable builds the columns and then calls initializeItems, which loads the offers,
 * listens to the list and attaches one status listener per offer. Those listeners live in
 * statusListeners so they can be detached later, and each forwards to offerStatusChanged, which
 * adds or removes the row. setOfferStatus writes a new status to the offer and its request and
 * stores it through DataBase.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableColumn;
import de.h17p.control.table.cells.DateCell;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Offer;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;

/**
 * This class fills a Table with given Offers, specified by their Status.
 * If the Status of a assigned Offer changes, the affected row will be added or
 * removed from the Table.
 */
public class OfferTablePaneController extends TablePaneController<Offer> {

    /**
     * Fixed filter for this table: only offers whose status equals this value become rows.
     */
    private final BookingStatus status;
    /**
     * Filtered subset handed to the table; the full offer list from the database is never shown
     * directly.
     */
    private final ObservableList<Offer> tableItems = FXCollections.observableArrayList();
    /**
     * One listener per offer, keyed by the offer, so the same instance can be found and removed
     * later; lookups depend on Offer's equals and hashCode.
     */
    private final Map<Offer, StatusChangeListener> statusListeners = new HashMap<>();

    public OfferTablePaneController(BookingStatus status) {
        this.status = status;
    }

    @Override
    protected void initializeTable() {
        H17PTableColumn<Offer, LocalDate> startDateColumn = new H17PTableColumn<>("Start Datum");

        // Returning the property rather than its value lets the cell redraw when the offer's date
        // changes.
        startDateColumn.setCellValueFactory(offer -> offer.getValue().startDateProperty());
        startDateColumn.setMinWidth(110);
        // Dates are shown as two-digit day, two-digit month and four-digit year, separated by
        // dots.
        startDateColumn.setCellFactory(column -> new DateCell<>("dd.MM.yyyy"));
        TableColumn<Offer, LocalDate> endDateColumn = new TableColumn<>("End Datum");

        endDateColumn.setCellValueFactory(offer -> offer.getValue().endDateProperty());
        endDateColumn.setMinWidth(110);
        endDateColumn.setCellFactory(column -> new DateCell<>("dd.MM.yyyy"));
        TableColumn<Offer, String> rentObjectColumn = new TableColumn<>("Mietobject");

        rentObjectColumn.setCellValueFactory(offer -> offer.getValue().rentObjectNameProperty());
        rentObjectColumn.setMinWidth(110);

        TableColumn<Offer, LocalDate> createDateColumn = new TableColumn<>("Angebot vom");

        createDateColumn.setCellValueFactory(offer -> offer.getValue().createDateProperty());
        createDateColumn.setMinWidth(110);
        createDateColumn.setCellFactory(column -> new DateCell<>("dd.MM.yyyy"));

        TableColumn<Offer, String> nameColumn = new TableColumn<>("Name");

        // The name and mail columns read through the customer, so every listed offer needs a
        // customer.
        nameColumn.setCellValueFactory(offer -> offer.getValue().getCustomer().fullNameProperty());
        nameColumn.setMinWidth(200);

        TableColumn<Offer, String> mailColumn = new TableColumn<>("Mail Adresse");

        mailColumn.setCellValueFactory(offer -> offer.getValue().getCustomer().getCommunication().mailProperty());
        mailColumn.setMinWidth(300);

        getTable().getColumns()
                .addAll(startDateColumn, endDateColumn, rentObjectColumn, createDateColumn, nameColumn, mailColumn);

        // Items are loaded only after the columns exist.
        initializeItems();
    }

    private void initializeItems() {
        ObservableList<Offer> offers = DataBase.getInstance().findOffers();

        // From here on, additions to and removals from the database list reach offerListChanged.
        offers.addListener(this::offerListChanged);

        offers.forEach(offer -> {
            // compute always stores a fresh listener for the offer, replacing any earlier map
            // entry.
            StatusChangeListener changeListener = statusListeners.compute(offer, (k, v) -> new StatusChangeListener(k));

            offer.statusProperty().addListener(changeListener);

            // The contains checks keep an offer from becoming a row twice and drop rows whose
            // status no longer matches.
            if (tableItems.contains(offer) && !status.equals(offer.getStatus())) {
                tableItems.remove(offer);
            } else if (!tableItems.contains(offer) && status.equals(offer.getStatus())) {
                tableItems.add(offer);
            }
        });

        setItems(tableItems);
    }

    private void offerListChanged(ListChangeListener.Change<? extends Offer> change) {
        // Each call to next moves to one sub-change; a replacement reports both added and removed
        // offers, so both lists are handled.
        while (change.next()) {
            change.getAddedSubList().forEach(offer -> {
                // The listener is attached even when the status differs, so the offer can move
                // into this table once its status becomes the filter value.
                addStatusLitener(offer);
                if (status.equals(offer.getStatus())) {
                    tableItems.add(offer);
                }
            });
            change.getRemoved().forEach(offer -> {
                // The row goes first, then the listener is detached and dropped from the map.
                tableItems.remove(offer);
                removeStatusLitener(offer);
            });
        }
    }

    private void addStatusLitener(Offer offer) {
        // The guard stops a second listener being attached to an offer that already has one.
        if (!statusListeners.containsKey(offer)) {
            offer.statusProperty().addListener(statusListeners.compute(offer, (k, v) -> new StatusChangeListener(offer)));
        }
    }

    private void removeStatusLitener(Offer offer) {
        offer.statusProperty().removeListener(statusListeners.get(offer));
        statusListeners.remove(offer);
    }

    /**
     * Example: in a table filtered on OFFERED, an offer changing to ACCEPTED is removed but stays
     * watched; a change to any status other than OFFERED or ACCEPTED also detaches the listener,
     * so this controller stops following that offer.
     */
    public void offerStatusChanged(Offer offer, BookingStatus newValue) {
        if (status.equals(newValue) && !tableItems.contains(offer)) {
            tableItems.add(offer);
            addStatusLitener(offer);
        } else if (!status.equals(newValue)) {
            tableItems.remove(offer);
        }
        if (!BookingStatus.OFFERED.equals(newValue) && !BookingStatus.ACCEPTED.equals(newValue)) {
            removeStatusLitener(offer);
        }
    }

    /**
     * The offer and its request, if any, get the status, which is stored; the offer then leaves a
     * table of another status.
     */
    protected void setOfferStatus(Offer offer, BookingStatus newStatus) {
        // The booking request is optional; only the offer is required.
        if (offer.getBookingRequest() != null) {
            offer.getBookingRequest().setBookingStatus(newStatus);
        }
        offer.setStatus(newStatus);
        DataBase.getInstance().updateOfferStatus(offer);
    }

    /**
     * Holds the offer because a ChangeListener only receives the observable and the values, not
     * the owning offer.
     */
    private class StatusChangeListener implements ChangeListener<BookingStatus> {

        private final Offer offer;

        public StatusChangeListener(Offer offer) {
            this.offer = offer;
        }

        @Override
        public void changed(ObservableValue<? extends BookingStatus> observable, BookingStatus oldValue, BookingStatus newValue) {
            offerStatusChanged(offer, newValue);
        }
    }
}
