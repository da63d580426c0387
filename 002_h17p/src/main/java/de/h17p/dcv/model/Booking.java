/*
 * Models a rental booking as a set of JavaFX properties that views can bind to, and converts it to
 * and from its database DTO or builds it from an offer. Two lists of invoice items are watched
 * from construction: each change stamps the booking onto added items, clears it from removed ones,
 * and re-derives the booking's partner car from the first invoice car. The nested builders only
 * chain setters on one instance, so values pass through the same setters and listeners as direct
 * calls. Conversion resolves partner, customer and invoice ids through the DataBase singleton and
 * writes dates as ISO local date text.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.BookingDTO;
import de.h17p.dcv.database.dto.offer.InvoiceAccessoryDTO;
import de.h17p.dcv.database.dto.offer.InvoiceCarDTO;
import de.h17p.dcv.model.invoice.Invoice;
import de.h17p.dcv.model.invoice.InvoiceAccessory;
import de.h17p.dcv.model.invoice.InvoiceCar;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class Booking {

    private final IntegerProperty id = new SimpleIntegerProperty();
    private final ObjectProperty<Partner> partner = new SimpleObjectProperty<>();
    private final ObjectProperty<Customer> customer = new SimpleObjectProperty<>();
    private final ObjectProperty<LocalDate> bookingDate = new SimpleObjectProperty<>();
    private final ObjectProperty<LocalDate> startDate = new SimpleObjectProperty<>();
    private final ObjectProperty<LocalDate> endDate = new SimpleObjectProperty<>();
    private final ObjectProperty<Invoice> interimBill = new SimpleObjectProperty<>();
    private final ObjectProperty<Invoice> invoice = new SimpleObjectProperty<>();
    private final IntegerProperty finalCleanupPayment = new SimpleIntegerProperty();
    private final IntegerProperty handOverSum = new SimpleIntegerProperty();
    private final IntegerProperty handOverRecord =new SimpleIntegerProperty();
    /**
     * Derived from the invoice cars by invoiceCarsChanged, so a value set directly is overwritten
     * at the next change to that list.
     */
    private final ObjectProperty<PartnerCar> partnerCar = new SimpleObjectProperty<>();
    /**
     * Starts with its own empty observable list, and setInvoiceCars fills this list instead of
     * swapping it, so the listener added in the constructor keeps watching the same contents.
     */
    private final ListProperty<InvoiceCar> invoiceCars = new SimpleListProperty<>(FXCollections.observableArrayList());
    private final ListProperty<InvoiceAccessory> invoiceAccessories = new SimpleListProperty<>(FXCollections.observableArrayList());


    /**
     * The listeners are registered before any builder or caller fills the lists, so every item
     * added later, including those from fromDTO and fromOffer, gets its back-reference to this
     * booking.
     */
    public Booking() {
        invoiceCars.addListener(this::invoiceCarsChanged);
        invoiceAccessories.addListener(this::invoiceAccessoriesChanged);
    }

    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public Partner getPartner() {
        return partner.get();
    }

    public ObjectProperty<Partner> partnerProperty() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner.set(partner);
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

    public LocalDate getBookingDate() {
        return bookingDate.get();
    }

    public ObjectProperty<LocalDate> bookingDateProperty() {
        return bookingDate;
    }

    public void setBookingDate(LocalDate bookingDate) {
        this.bookingDate.set(bookingDate);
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

    public Invoice getInterimBill() {
        return interimBill.get();
    }

    public ObjectProperty<Invoice> interimBillProperty() {
        return interimBill;
    }

    public void setInterimBill(Invoice interimBill) {
        this.interimBill.set(interimBill);
    }

    public Invoice getInvoice() {
        return invoice.get();
    }

    public ObjectProperty<Invoice> invoiceProperty() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice.set(invoice);
    }

    public int getFinalCleanupPayment() {
        return finalCleanupPayment.get();
    }

    public IntegerProperty finalCleanupPaymentProperty() {
        return finalCleanupPayment;
    }

    public void setFinalCleanupPayment(int finalCleanupPayment) {
        this.finalCleanupPayment.set(finalCleanupPayment);
    }

    public int getHandOverSum() {
        return handOverSum.get();
    }

    public IntegerProperty handOverSumProperty() {
        return handOverSum;
    }

    public void setHandOverSum(int handOverSum) {
        this.handOverSum.set(handOverSum);
    }

    public int getHandOverRecord() {
        return handOverRecord.get();
    }

    public IntegerProperty handOverRecordProperty() {
        return handOverRecord;
    }

    public void setHandOverRecord(int handOverRecord) {
        this.handOverRecord.set(handOverRecord);
    }

    public ObservableList<InvoiceCar> getInvoiceCars() {
        return invoiceCars.get();
    }

    public ListProperty<InvoiceCar> invoiceCarsProperty() {
        return invoiceCars;
    }

    /**
     * Clearing and then adding fires two separate changes: the first sets the partner car to null
     * and detaches every old car, and the second attaches the new cars and takes the partner car
     * from the first of them. An empty argument leaves the list empty and the partner car null.
     */
    public void setInvoiceCars(ObservableList<InvoiceCar> invoiceCars) {
        this.invoiceCars.get().clear();
        this.invoiceCars.get().addAll(invoiceCars);
    }

    public ObservableList<InvoiceAccessory> getInvoiceAccessories() {
        return invoiceAccessories.get();
    }

    public ListProperty<InvoiceAccessory> invoiceAccessoriesProperty() {
        return invoiceAccessories;
    }

    /**
     * Uses the same clear-then-add pattern as setInvoiceCars, so items from the argument are
     * attached to this booking and previous items are detached; the argument list itself is not
     * kept.
     */
    public void setInvoiceAccessories(ObservableList<InvoiceAccessory> invoiceAccessories) {
        this.invoiceAccessories.get().clear();
        this.invoiceAccessories.get().addAll(invoiceAccessories);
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

    /**
     * Lists every calendar day from start to end, both included, stepping one day at a time. A
     * start and end two days apart give three entries, equal dates give one, and a start after the
     * end gives an empty list. Both dates must be set, since a null start or end throws
     * NullPointerException in the loop.
     */
    public List<LocalDate> getDays() {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = getStartDate(); !day.isAfter(getEndDate()); day = day.plusDays(1)) {
            days.add(day);
        }

        return days;
    }

    /**
     * Runs after the list has already changed, so the partner car reflects the final contents
     * rather than any single step.
     */
    private void invoiceCarsChanged(ListChangeListener.Change<? extends InvoiceCar> c) {
        // the booking's partner car follows the first invoice car
        if (invoiceCars.isEmpty()) {
            setPartnerCar(null);
        } else {
            setPartnerCar(invoiceCars.get().get(0).getPartnerCar());
        }
        // A change can bundle several sub-changes, and next() must be called before reading each
        // one; sort-only permutations have no added or removed items and so touch no
        // back-reference.
        while (c.next()) {
            c.getAddedSubList().forEach(invoiceCar -> invoiceCar.setBooking(this));
            c.getRemoved().forEach(invoiceCar -> invoiceCar.setBooking(null));
        }
    }

    private void invoiceAccessoriesChanged(ListChangeListener.Change<? extends InvoiceAccessory> c) {
        while (c.next()) {
            c.getAddedSubList().forEach(invoiceAccessory -> invoiceAccessory.setBooking(this));
            c.getRemoved().forEach(invoiceAccessory -> invoiceAccessory.setBooking(null));
        }
    }

    /**
     * Parses the three dates as yyyy-MM-dd text, throwing DateTimeParseException on any other
     * form, and looks up partner, customer and both invoices by id through the DataBase singleton.
     * The invoice car and accessory DTOs are converted one by one and then copied into the
     * booking's lists by the builder, which triggers the list listeners. Each item therefore
     * points back to this booking, and the partner car is taken from the first converted car.
     */
    public static Booking fromDTO(BookingDTO bookingDTO) {
        return new BookingBuilder()
                .setId(bookingDTO.getId())
                .setPartner(DataBase.getInstance().getPartner(bookingDTO.getPartner()))
                .setCustomer(DataBase.getInstance().findCustomer(bookingDTO.getCustomer()))
                .setBookingDate(LocalDate.parse(bookingDTO.getBookingDate(),DateTimeFormatter.ISO_LOCAL_DATE))
                .setStartDate(LocalDate.parse(bookingDTO.getStartDate(),DateTimeFormatter.ISO_LOCAL_DATE))
                .setEndDate(LocalDate.parse(bookingDTO.getEndDate(),DateTimeFormatter.ISO_LOCAL_DATE))
                .setInterimBill(DataBase.getInstance().findInvoice(bookingDTO.getInterimBill()))
                .setInvoice(DataBase.getInstance().findInvoice(bookingDTO.getInvoice()))
                .setFinalCleanupPayment(bookingDTO.getFinalCleanupPayment())
                .setHandOverSum(bookingDTO.getHandOverSum())
                .setHandOverRecord(bookingDTO.getHandOverRecord())
                .setInvoiceCars(FXCollections.observableList(bookingDTO.getInvoiceCars().stream()
                        .map(InvoiceCar::fromDTO).collect(Collectors.toList())))
                .setInvoiceAccessories(FXCollections.observableList(bookingDTO.getInvoiceAccessories().stream()
                        .map(InvoiceAccessory::fromDTO).collect(Collectors.toList())))
                .build();
    }

    /**
     * Partner, customer and all three dates must be set, or this throws NullPointerException. A
     * missing interim bill or invoice is written as id 0. The id is written as is, so a booking
     * built by fromOffer carries id 0. Item lists are converted element by element into new lists.
     */
    public static BookingDTO toDTO(Booking booking) {
        return new BookingDTOBuilder()
                .setId(booking.getId())
                .setPartner(booking.getPartner().getId())
                .setCustomer(booking.getCustomer().getId())
                .setBookingDate(booking.getBookingDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setStartDate(booking.getStartDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setEndDate(booking.getEndDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setInterimBill(booking.getInterimBill() == null ? 0 : booking.getInterimBill().getId())
                .setInvoice(booking.getInvoice() == null ? 0 : booking.getInvoice().getId())
                .setFinalCleanupPayment(booking.getFinalCleanupPayment())
                .setHandOverSum(booking.getHandOverSum())
                .setHandOverRecord(booking.getHandOverRecord())
                .setInvoiceCars(booking.getInvoiceCars().stream().map(InvoiceCar::toDTO).collect(Collectors.toList()))
                .setInvoiceAccessories(booking.getInvoiceAccessories().stream().map(InvoiceAccessory::toDTO).collect(Collectors.toList()))
                .build();
    }

    /**
     * Copies the offer's parties, dates and amounts and sets the booking date to today's date in
     * the system default zone. It leaves id, interim bill, invoice and hand-over record at 0 or
     * null. The offer's invoice car and accessory objects are added to the booking's lists as the
     * same instances, so the list listeners point their booking reference at the new booking.
     */
    public static Booking fromOffer(Offer offer) {
        return new BookingBuilder()
                .setPartner(offer.getPartner())
                .setCustomer(offer.getCustomer())
                .setBookingDate(LocalDate.now())
                .setStartDate(offer.getStartDate())
                .setEndDate(offer.getEndDate())
                .setFinalCleanupPayment(offer.getFinalCleanupPayment())
                .setHandOverSum(offer.getHandOverSum())
                .setInvoiceCars(offer.getInvoiceCars())
                .setInvoiceAccessories(offer.getInvoiceAccessories())
                .build();
    }

    /**
     * Holds one Booking created with the builder, and every setter writes into it at once. build
     * returns that same instance, so calling build twice gives one object, and setters used after
     * build still change it.
     */
    public static class BookingBuilder {

        private final Booking booking = new Booking();

        public BookingBuilder setId(int id) {
            booking.setId(id);
            return this;
        }

        public BookingBuilder setPartner(Partner partner) {
            booking.setPartner(partner);
            return this;
        }

        public BookingBuilder setCustomer(Customer customer) {
            booking.setCustomer(customer);
            return this;
        }

        public BookingBuilder setBookingDate(LocalDate bookingDate) {
            booking.setBookingDate(bookingDate);
            return this;
        }

        public BookingBuilder setStartDate(LocalDate startDate) {
            booking.setStartDate(startDate);
            return this;
        }

        public BookingBuilder setEndDate(LocalDate endDate) {
            booking.setEndDate(endDate);
            return this;
        }

        public BookingBuilder setInterimBill(Invoice interimBill) {
            booking.setInterimBill(interimBill);
            return this;
        }

        public BookingBuilder setInvoice(Invoice invoice) {
            booking.setInvoice(invoice);
            return this;
        }

        public BookingBuilder setFinalCleanupPayment(int finalCleanupPayment) {
            booking.setFinalCleanupPayment(finalCleanupPayment);
            return this;
        }

        public BookingBuilder setHandOverSum(int handOverSum) {
            booking.setHandOverSum(handOverSum);
            return this;
        }

        /**
         * Writes handOverRecord.
         */
        public BookingBuilder setHandOverRecord(int handOverRecord) {
            booking.setHandOverRecord(handOverRecord);
            return this;
        }

        public BookingBuilder setInvoiceCars(ObservableList<InvoiceCar> invoiceCars) {
            booking.setInvoiceCars(invoiceCars);
            return this;
        }

        public BookingBuilder setInvoiceAccessories(ObservableList<InvoiceAccessory> invoiceAccessories) {
            booking.setInvoiceAccessories(invoiceAccessories);
            return this;
        }

        public Booking build() {
            return booking;
        }
    }

    /**
     * Follows the same pattern as BookingBuilder for the DTO: the DTO exists from construction,
     * setters fill it in the order they are called, and build returns it without checks. Unset
     * fields keep whatever a new BookingDTO starts with.
     */
    public static class BookingDTOBuilder {

        private final BookingDTO bookingDTO = new BookingDTO();


        public BookingDTOBuilder setId(int id) {
            bookingDTO.setId(id);
            return this;
        }

        public BookingDTOBuilder setPartner(int partner) {
            bookingDTO.setPartner(partner);
            return this;
        }

        public BookingDTOBuilder setCustomer(int customer) {
            bookingDTO.setCustomer(customer);
            return this;
        }

        public BookingDTOBuilder setBookingDate(String bookingDate) {
            bookingDTO.setBookingDate(bookingDate);
            return this;
        }

        public BookingDTOBuilder setStartDate(String startDate) {
            bookingDTO.setStartDate(startDate);
            return this;
        }

        public BookingDTOBuilder setEndDate(String endDate) {
            bookingDTO.setEndDate(endDate);
            return this;
        }

        public BookingDTOBuilder setInterimBill(int interimBill) {
            bookingDTO.setInterimBill(interimBill);
            return this;
        }

        public BookingDTOBuilder setInvoice(int invoice) {
            bookingDTO.setInvoice(invoice);
            return this;
        }

        public BookingDTOBuilder setFinalCleanupPayment(int finalCleanupPayment) {
            bookingDTO.setFinalCleanupPayment(finalCleanupPayment);
            return this;
        }

        public BookingDTOBuilder setHandOverSum(int handOverSum) {
            bookingDTO.setHandOverSum(handOverSum);
            return this;
        }

        public BookingDTOBuilder setHandOverRecord(int handOverRecord) {
            bookingDTO.setHandOverRecord(handOverRecord);
            return this;
        }

        public BookingDTOBuilder setInvoiceCars(List<InvoiceCarDTO> invoiceCars) {
            bookingDTO.setInvoiceCars(invoiceCars);
            return this;
        }

        public BookingDTOBuilder setInvoiceAccessories(List<InvoiceAccessoryDTO> invoiceAccessories) {
            bookingDTO.setInvoiceAccessories(invoiceAccessories);
            return this;
        }

        public BookingDTO build() {
            return bookingDTO;
        }
    }

}
