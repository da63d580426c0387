/*
 * Shows the booking requests in one status and keeps that view current while requests are added,
 * removed or change status. setBookingStatus wires everything: it records the status and the
 * action controller, listens to the full request list from DataBase, and builds tableItems from
 * the requests whose status matches. It also registers this controller as status listener on every
 * request. Additions and removals in the full list flow through addBookings and removeBookings.
 * Status changes arrive in handle, which adds or drops the changed request, while double-click and
 * context menu behaviour come from the TableActionController passed in.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableColumn;
import de.h17p.control.table.cells.DateCell;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.event.BookingStatusChangeEvent;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TableColumn;

public class BookingRequestPaneController extends TablePaneController<BookingRequest> implements EventHandler<BookingStatusChangeEvent> {

    /**
     * Requests currently shown, the subset of the full list whose status equals bookingStatus.
     */
    private ObservableList<BookingRequest> tableItems;
    private BookingStatus bookingStatus;
    private TableActionController<BookingRequest> tableActionController;

    public BookingRequestPaneController () { }

    public BookingStatus getBookingStatus () {
        return bookingStatus;
    }

    public BookingRequest getSelectedItem () {
        return getTable().getSelectionModel().getSelectedItem();
    }

    /**
     * Must be called with a non-null status before any status check, selection action or popup.
     * checkBookingStatus, handle, the selection handler and createPopup all use the fields set
     * here.
     */
    public void setBookingStatus(BookingStatus bookingStatus, final TableActionController<BookingRequest> tableActionController) {
        this.bookingStatus = bookingStatus;
        this.tableActionController = tableActionController;

        final ObservableList<BookingRequest> allBookings = DataBase.getInstance().findBookingRequests();
        // Walks every change block in turn, first subscribing and showing the added requests, then
        // unsubscribing and dropping the removed ones.
        allBookings.addListener( (ListChangeListener<BookingRequest>) change -> {
            while ( change.next() ) {
                addBookings( change.getAddedSubList() );
                removeBookings( change.getRemoved() );
            }
        } );
        // Built as a new list holding only the requests that match at this moment; later
        // membership is kept up by the listener above and by handle.
        tableItems = FXCollections.observableList(allBookings.stream().filter( this::checkBookingStatus ).collect( Collectors.toList()));
        // Every request gets this listener, matching or not, so a request that later moves into
        // this status is picked up.
        allBookings.forEach( booking -> booking.addBookingStatusChangeListener(this) );
        getTable().setFilterableItems(tableItems);
    }

    private boolean checkBookingStatus (final BookingRequest booking) {
        // Calls equals on the stored status, so bookingStatus must already be set; a request whose
        // status is null simply does not match.
        return bookingStatus.equals( booking.getBookingStatus() );
    }

    private void removeBookings (final List<? extends BookingRequest> removed) {
        removed.forEach( booking -> booking.removeBookingStatusChangeListener( this ) );
        // Requests that were never shown are passed to removeAll too; they are just not found in
        // tableItems.
        tableItems.removeAll(removed);
    }

    protected void addBookings (final List<? extends BookingRequest> addedSubList) {
        addedSubList.forEach( booking -> booking.addBookingStatusChangeListener( this ) );
        // Every added request is subscribed, but only those in this status are shown.
        addedSubList.stream().filter( this::checkBookingStatus ).forEach( booking -> tableItems.add(booking) );
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void initializeTable () {

        final H17PTableColumn<BookingRequest, LocalDate> startDateColumn = new H17PTableColumn<>( "Start Datum" );
        startDateColumn.setCellValueFactory( booking -> booking.getValue().startDateProperty() );
        startDateColumn.setMinWidth( 110 );
        startDateColumn.setCellFactory( c -> new DateCell<>("dd.MM.yyyy"));

        final TableColumn<BookingRequest, LocalDate> endDateColumn = new TableColumn<>( "End Datum" );
        endDateColumn.setCellValueFactory( booking -> booking.getValue().endDateProperty() );
        endDateColumn.setMinWidth( 110 );
        endDateColumn.setCellFactory( c -> new DateCell<>("dd.MM.yyyy"));

        final TableColumn<BookingRequest, String> partnerCarColumn =  new TableColumn<>("Fahrzeug");
        partnerCarColumn.setCellValueFactory(booking -> booking.getValue().getPartnerCar().nameProperty());
        partnerCarColumn.setMinWidth( 110 );

        final TableColumn<BookingRequest, LocalDate> createDateColumn = new TableColumn<>("Anfrage vom");
        createDateColumn.setCellValueFactory(booking -> booking.getValue().createDateProperty());
        createDateColumn.setMinWidth( 110 );
        createDateColumn.setCellFactory( c -> new DateCell<>("dd.MM.yyyy"));

        final TableColumn<BookingRequest, String> nameColumn = new TableColumn<>("Name");
        nameColumn.setCellValueFactory( booking -> booking.getValue().getCustomer().fullNameProperty() );
        nameColumn.setMinWidth( 200 );

        final TableColumn<BookingRequest, String> mailColumn = new TableColumn<>("Mail Adresse");
        mailColumn.setCellValueFactory( booking -> booking.getValue().getCustomer().getCommunication().mailProperty() );
        mailColumn.setMinWidth( 300 );

        getTable().getColumns().addAll( startDateColumn, endDateColumn, partnerCarColumn, createDateColumn, nameColumn, mailColumn );

        // The action controller is read when a selection action fires, not here, so it may be
        // supplied after the table is built. The event carries the current selection, which is
        // null when no row is selected.
        setOnSelectionAction( event -> tableActionController.getDoubleClickHandler().handle( new TableDoubleClickEvent<>( getSelectedItem() ) ) );

    }

    @Override
    protected ContextMenu createPopup () {
        return tableActionController.getContextMenu();
    }

    @Override
    public void handle (final BookingStatusChangeEvent event) {
        // The status is read from the request after its change: a match adds it to the shown
        // items, anything else removes it.
        if (bookingStatus.equals( (event.getBooking().getBookingStatus())) ) {
            getTable().getFilterableItems().add( event.getBooking() );
        }
        else {
            getTable().getFilterableItems().remove( event.getBooking() );
        }
    }
}
