/*
 * Lists bookings in a table of six columns and lets the user narrow them to a date period.
 * initialize hands the full result of findBookings to the table once the base class has run its
 * own initialize. searchBookings replaces those items with a filtered view of a fresh findBookings
 * result. Each search therefore starts again from every booking, not from the previous result.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableColumn;
import de.h17p.control.table.cells.DateCell;
import de.h17p.control.table.filter.ListTableFilter;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.PartnerCar;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;

public class BookingListController extends TablePaneController<Booking> {

    @FXML private DatePicker startDate;
    @FXML private DatePicker stopDate;
    @FXML private Button searchButton;

    @Override
    public void initialize (final URL location, final ResourceBundle resources) {
        super.initialize( location, resources );
        // Starts with every booking; no date limits apply until a search runs.
        getTable().setFilterableItems( DataBase.getInstance().findBookings() );
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initializeTable () {

        // The booking date, start and end columns all render through DateCell with a two-digit day
        // and month followed by a four-digit year.
        final H17PTableColumn< Booking, LocalDate > createDateColumn = new H17PTableColumn<>( "Buchungsdatum" );
        createDateColumn.setCellValueFactory( booking -> booking.getValue().bookingDateProperty() );
        createDateColumn.setMinWidth( 130 );
        createDateColumn.setCellFactory( c -> new DateCell<>( "dd.MM.yyyy" ) );

        // Reads the cars through the current user's partner, so a current user with a partner must
        // be set before the table is built.
        final ObservableList< PartnerCar > partnerCars = DataBase.getInstance().getActualUser().getPartner().getPartnerCars();
        new ListTableFilter<>( Booking::getPartnerCar, partnerCars, true );

        final H17PTableColumn< Booking, PartnerCar > partnerCarColumn = new H17PTableColumn<>( "Fahrzeug" );
        partnerCarColumn.setMinWidth( 150d );
        partnerCarColumn.setCellValueFactory( booking -> booking.getValue().partnerCarProperty() );

        final H17PTableColumn< Booking, LocalDate > startDateColumn = new H17PTableColumn<>( "Start Datum" );
        startDateColumn.setCellValueFactory( booking -> booking.getValue().startDateProperty() );
        startDateColumn.setMinWidth( 110 );
        startDateColumn.setCellFactory( c -> new DateCell<>( "dd.MM.yyyy" ) );

        final H17PTableColumn< Booking, LocalDate > endDateColumn = new H17PTableColumn<>( "End Datum" );
        endDateColumn.setCellValueFactory( booking -> booking.getValue().endDateProperty() );
        endDateColumn.setMinWidth( 110 );
        endDateColumn.setCellFactory( c -> new DateCell<>( "dd.MM.yyyy" ) );

        final H17PTableColumn< Booking, String > nameColumn = new H17PTableColumn<>( "Name" );
        nameColumn.setCellValueFactory( booking -> booking.getValue().getCustomer().fullNameProperty() );
        nameColumn.setMinWidth( 200 );

        final H17PTableColumn< Booking, String > mailColumn = new H17PTableColumn<>( "Mail Adresse" );
        mailColumn.setCellValueFactory( booking -> booking.getValue().getCustomer().getCommunication().mailProperty() );
        mailColumn.setMinWidth( 300 );

        // Display order differs from build order: the car column comes after the two period dates,
        // not after the booking date.
        getTable().getColumns().addAll( createDateColumn, startDateColumn, endDateColumn, partnerCarColumn, nameColumn, mailColumn );

    }

    /**
     * Narrows the table to the bookings touching the period; an empty date leaves its side open.
     */
    @FXML
    private void searchBookings () {
        // Both pickers are read once per search, so changing a date afterwards has no effect until
        // the search runs again.
        final LocalDate start = startDate.getValue();
        final LocalDate stop = stopDate.getValue();
        // Keeps a booking when its end is not before start and its start is not after stop, with
        // both ends inclusive. For a search from the 10th to the 20th, a booking ending on the
        // 10th or starting on the 20th stays, and one ending on the 9th is dropped.
        getTable().setFilterableItems( DataBase.getInstance().findBookings().filtered( booking ->
                ( start == null || !booking.getEndDate().isBefore( start ) ) && ( stop == null || !booking.getStartDate().isAfter( stop ) ) ) );
    }

}
