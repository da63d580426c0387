/*
 * Models an incoming booking request as JavaFX properties and lets other code register handlers
 * for status changes. Handlers sit in a plain list, and one property listener, attached by the
 * first setBookingStatus call, sends each status change to all of them as a
 * BookingStatusChangeEvent. fromDTO builds a request through a private builder, resolving partner
 * car, customer and accessories through the DataBase singleton and turning the stored status text
 * into a BookingStatus.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.BookingRequestDTO;
import de.h17p.dcv.event.BookingStatusChangeEvent;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;

public class BookingRequest {

    private final IntegerProperty id = new SimpleIntegerProperty();
    private final ObjectProperty<PartnerCar> partnerCar = new SimpleObjectProperty<>();
    private final IntegerProperty wpBookingId = new SimpleIntegerProperty();
    private final ObjectProperty<LocalDate> startDate = new SimpleObjectProperty<>();
    private final ObjectProperty<LocalDate> endDate = new SimpleObjectProperty<>();
    private final ObjectProperty<LocalDate> createDate = new SimpleObjectProperty<>();
    private final ObjectProperty<BookingStatus> bookingStatus = new SimpleObjectProperty<>();
    private final ObjectProperty<Customer> customer = new SimpleObjectProperty<>();
    /**
     * Created without a backing list, so getAccessories returns null until setAccessories runs.
     */
    private final ListProperty<Accessory> accessories = new SimpleListProperty<>();
    private final StringProperty customerMessage = new SimpleStringProperty();
    /**
     * Handlers run in registration order. The list allows duplicates, so a handler added twice is
     * called twice per change.
     */
    private final List<EventHandler<BookingStatusChangeEvent>> bookingStatusChangeListeners = new ArrayList<>();
    /**
     * Guards setBookingStatus so the forwarding listener is added to the property only once. Until
     * then, changes made through bookingStatusProperty() reach no handler.
     */
    private boolean bookingStatusForwardingAttached;

    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public int getWpBookingId() {
        return wpBookingId.get();
    }

    public IntegerProperty wpBookingIdProperty() {
        return wpBookingId;
    }

    public void setWpBookingId(int wpBookingId) {
        this.wpBookingId.set(wpBookingId);
    }

    public LocalDate getStartDate() {
        return startDate.get();
    }

    public ObjectProperty<LocalDate> startDateProperty() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate.set(startDate);
    }

    public LocalDate getEndDate() {
        return endDate.get();
    }

    public ObjectProperty<LocalDate> endDateProperty() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate.set(endDate);
    }

    public LocalDate getCreateDate() {
        return createDate.get();
    }

    public ObjectProperty<LocalDate> createDateProperty() {
        return createDate;
    }

    public void setCreateDate(LocalDate createDate) {
        this.createDate.set(createDate);
    }

    public BookingStatus getBookingStatus() {
        return bookingStatus.get();
    }

    public ObjectProperty<BookingStatus> bookingStatusProperty() {
        return bookingStatus;
    }

    /**
     * The forwarding listener is attached once, on the first call and before the value is
     * set. That way the change from null to the first status already reaches registered handlers.
     * Handlers hear only real changes, so setting the status the request already has fires
     * nothing. The event carries only this request, and handlers read the new status from it.
     */
    public void setBookingStatus(BookingStatus bookingStatus) {
        if (!bookingStatusForwardingAttached) {
            bookingStatusForwardingAttached = true;
            // Handlers are called synchronously on the thread that sets the status, inside the
            // property's change notification. A handler that adds or removes handlers during this
            // loop makes ArrayList.forEach throw ConcurrentModificationException.
            this.bookingStatus.addListener((observable, oldValue, newValue) ->
                    bookingStatusChangeListeners.forEach(listener ->
                            listener.handle(new BookingStatusChangeEvent(this))));
        }

        this.bookingStatus.set(bookingStatus);
    }

    public Customer getCustomer() {
        return customer.get();
    }

    public ObjectProperty<Customer> customerProperty() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer.set(customer);
    }

    public PartnerCar getPartnerCar() {
        return partnerCar.get();
    }

    public ObjectProperty<PartnerCar> partnerCarProperty() {
        return partnerCar;
    }

    public void setPartnerCar(PartnerCar partnerCar) {
        this.partnerCar.set(partnerCar);
    }

    public String getCustomerMessage() {
        return customerMessage.get();
    }

    public StringProperty customerMessageProperty() {
        return customerMessage;
    }

    public void setCustomerMessage(String customerMessage) {
        this.customerMessage.set(customerMessage);
    }

    /**
     * Only stores the handler; nothing fires until the status changes after setBookingStatus has
     * attached forwarding.
     */
    public void addBookingStatusChangeListener(EventHandler<BookingStatusChangeEvent> handler) {
        bookingStatusChangeListeners.add(handler);
    }

    public void removeBookingStatusChangeListener(EventHandler<BookingStatusChangeEvent> handler) {
        // Removes one occurrence of the handler, matched by equals; a handler that was never added
        // is ignored.
        bookingStatusChangeListeners.remove(handler);
    }

    public ObservableList<Accessory> getAccessories() {
        return accessories.get();
    }

    public ListProperty<Accessory> accessoriesProperty() {
        return accessories;
    }

    /**
     * Replaces the held list reference rather than copying elements, so the property and the
     * caller share one list and later edits to it show up here.
     */
    public void setAccessories(ObservableList<Accessory> accessories) {
        this.accessories.set(accessories);
    }

    /**
     * Reads the dates as LocalDate values straight from the DTO and maps the status text through
     * BookingStatus.getBookingStatus, where unknown text gives a null status and null text throws.
     * It passes the customer message through ModelHelper.replaceUnicode. Because the builder calls
     * setBookingStatus, the forwarding listener is already attached on the returned request, and
     * its first status was set while no handler was registered.
     */
    public static BookingRequest fromDTO(BookingRequestDTO bookingRequestDTO) {
        return new BookingRequestBuilder()
                .setId(bookingRequestDTO.getId())
                .setWpBookingId(bookingRequestDTO.getWpBookingId())
                .setPartnerCar(DataBase.getInstance().findPartnerCar(bookingRequestDTO.getPartnerCar()))
                .setStartDate(bookingRequestDTO.getStartDate())
                .setEndDate(bookingRequestDTO.getEndDate())
                .setCreateDate(bookingRequestDTO.getCreateDate())
                .setBookingStatus(bookingRequestDTO.getStatus())
                .setCustomer(DataBase.getInstance().findCustomer(bookingRequestDTO.getCustomer()))
                .setAccessories(DataBase.getInstance().findAccessories(bookingRequestDTO.getAccessories()))
                .setCustomerMessage(ModelHelper.replaceUnicode(bookingRequestDTO.getCustomerMessage()))
                .build();
    }

    /**
     * Private, so fromDTO is its only user in this class. Like the Booking builder, it writes into
     * one instance from construction, and build returns that instance.
     */
    private static class BookingRequestBuilder {

        private final BookingRequest bookingRequest = new BookingRequest();

        public BookingRequestBuilder setId(int id) {
            bookingRequest.setId(id);
            return this;
        }

        public BookingRequestBuilder setWpBookingId(int wpBookingId) {
            bookingRequest.setWpBookingId(wpBookingId);
            return this;
        }

        public BookingRequestBuilder setPartnerCar(PartnerCar partnerCar) {
            bookingRequest.setPartnerCar(partnerCar);
            return this;
        }

        public BookingRequestBuilder setStartDate(LocalDate startDate) {
            bookingRequest.setStartDate(startDate);
            return this;
        }

        public BookingRequestBuilder setEndDate(LocalDate endDate) {
            bookingRequest.setEndDate(endDate);
            return this;
        }

        public BookingRequestBuilder setCreateDate(LocalDate createDate) {
            bookingRequest.setCreateDate(createDate);
            return this;
        }

        /**
         * Converts the text before storing it, so the request holds an enum value or null rather
         * than raw text.
         */
        public BookingRequestBuilder setBookingStatus(String bookingStatus) {
            bookingRequest.setBookingStatus(BookingStatus.getBookingStatus(bookingStatus));
            return this;
        }

        public BookingRequestBuilder setCustomer(Customer customer) {
            bookingRequest.setCustomer(customer);
            return this;
        }

        public BookingRequestBuilder setCustomerMessage(String offer) {
            bookingRequest.setCustomerMessage(offer);
            return this;
        }

        public BookingRequestBuilder setAccessories(ObservableList<Accessory> accessories) {
            bookingRequest.setAccessories(accessories);
            return this;
        }

        public BookingRequest build() {
            return bookingRequest;
        }
    }
}
