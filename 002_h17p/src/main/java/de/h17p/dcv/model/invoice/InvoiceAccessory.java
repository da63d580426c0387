/*
 * Represents an accessory as an invoice line and converts it to and from its stored form,
 * InvoiceAccessoryDTO. The constructor takes the payment type, name and price from an Accessory.
 * fromDTO finds that accessory by id in the DataBase singleton, then a private builder overwrites
 * id, count, price, factor and both dates on the new line. toDTO reads the same values back
 * through a second builder and stores the accessory, offer and booking as ids. The offer and
 * booking links are JavaFX properties that stay null until setOffer or setBooking is called.
 */
package de.h17p.dcv.model.invoice;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.offer.InvoiceAccessoryDTO;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.Offer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class InvoiceAccessory extends InvoiceObject {

    private final ObjectProperty<Accessory> accessory = new SimpleObjectProperty<>();
    /**
     * Null when the line belongs to no offer; toDTO then stores offer id 0.
     */
    private final ObjectProperty<Offer> offer = new SimpleObjectProperty<>();
    /**
     * Null when there is no booking; toDTO then stores booking id 0.
     */
    private final ObjectProperty<Booking> booking = new SimpleObjectProperty<>();

    /**
     * Count starts at 0 and VAT at 19 whatever the accessory. The line is marked countable, unlike
     * the car, fixed-price and percent lines, which pass false.
     */
    public InvoiceAccessory(Accessory accessory) {

        // super must run first, so a null accessory fails here with NullPointerException before
        // any property is set.
        super(accessory.getPaymentType());
        setAccessory(accessory);
        setCountable(true);
        setTitle(accessory.getName());
        setPrice(accessory.getPrice());
        setCount(0);
        setVat(19);
    }

    public Accessory getAccessory() {
        return accessory.get();
    }

    public ObjectProperty<Accessory> accessoryProperty() {
        return accessory;
    }

    public void setAccessory(Accessory accessory) {
        this.accessory.set(accessory);
    }

    public Offer getOffer() {
        return offer.get();
    }

    public ObjectProperty<Offer> offerProperty() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer.set(offer);
    }

    public Booking getBooking() {
        return booking.get();
    }

    public ObjectProperty<Booking> bookingProperty() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking.set(booking);
    }

    /**
     * Rebuilds a stored line. The builder overwrites the constructor's values, so the stored count
     * and price win over the accessory's current price; an accessory whose price changed later
     * still shows the old price on this line. The DTO's discount becomes the factor. Both date
     * strings must be in yyyy-MM-dd form, or LocalDate.parse throws. Offer and booking are left
     * null.
     */
    public static InvoiceAccessory fromDTO(InvoiceAccessoryDTO invoiceAccessoryDTO) {

        return new InvoiceAccessoryBuilder(DataBase.getInstance().findAccessory(invoiceAccessoryDTO.getAccessory()))
                .setId(invoiceAccessoryDTO.getId())
                .setCount(invoiceAccessoryDTO.getCount())
                .setPrice(invoiceAccessoryDTO.getPrice())
                .setFactor(invoiceAccessoryDTO.getDiscount())
                .setStartDate(LocalDate.parse(invoiceAccessoryDTO.getStartDate(), DateTimeFormatter.ISO_LOCAL_DATE))
                .setEndDate(LocalDate.parse(invoiceAccessoryDTO.getEndDate(), DateTimeFormatter.ISO_LOCAL_DATE))
                .build();
    }

    /**
     * Needs a non-null accessory and both dates, or it throws NullPointerException. The factor
     * goes into the DTO's discount, the reverse of fromDTO, so a round trip keeps it. A missing
     * offer or booking is stored as id 0.
     */
    public static InvoiceAccessoryDTO toDTO(InvoiceAccessory invoiceAccessory) {

        return new InvoiceAccessoryDTOBuilder()
                .setId(invoiceAccessory.getId())
                .setAccessory(invoiceAccessory.getAccessory().getId())
                .setCount(invoiceAccessory.getCount())
                .setPrice(invoiceAccessory.getPrice())
                .setFactor(invoiceAccessory.getFactor())
                .setStartDate(invoiceAccessory.getStartDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setEndDate(invoiceAccessory.getEndDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setOffer(invoiceAccessory.getOffer() == null ? 0 : invoiceAccessory.getOffer().getId())
                .setBooking(invoiceAccessory.getBooking() == null ? 0 : invoiceAccessory.getBooking().getId())
                .build();
    }


    /**
     * Wraps one InvoiceAccessory created up front from the accessory. Each setter writes into it
     * and returns the builder, and build returns that same instance, so setters called after build
     * change the line already handed out.
     */
    private static class InvoiceAccessoryBuilder {

        private final InvoiceAccessory invoiceAccessory;

        public InvoiceAccessoryBuilder(Accessory accessory) {

            invoiceAccessory = new InvoiceAccessory(accessory);
        }

        public InvoiceAccessoryBuilder setId(int id) {

            invoiceAccessory.setId(id);
            return this;
        }

        public InvoiceAccessoryBuilder setCount(int count) {

            invoiceAccessory.setCount(count);
            return this;
        }

        public InvoiceAccessoryBuilder setPrice(int price) {

            invoiceAccessory.setPrice(price);
            return this;
        }

        public InvoiceAccessoryBuilder setFactor(int factor) {

            invoiceAccessory.setFactor(factor);
            return this;
        }

        public InvoiceAccessoryBuilder setStartDate(LocalDate startDate) {

            invoiceAccessory.setStartDate(startDate);
            return this;
        }

        public InvoiceAccessoryBuilder setEndDate(LocalDate endDate) {

            invoiceAccessory.setEndDate(endDate);
            return this;
        }

        public InvoiceAccessoryBuilder setOffer(Offer offer) {

            invoiceAccessory.setOffer(offer);
            return this;
        }

        public InvoiceAccessoryBuilder setBooking(Booking booking) {

            invoiceAccessory.setBooking(booking);
            return this;
        }

        public InvoiceAccessory build() {

            return invoiceAccessory;
        }
    }

    /**
     * Fills one new InvoiceAccessoryDTO field by field and returns that instance from build.
     */
    private static class InvoiceAccessoryDTOBuilder {

        private InvoiceAccessoryDTO invoiceAccessoryDTO;

        public InvoiceAccessoryDTOBuilder() {

            invoiceAccessoryDTO = new InvoiceAccessoryDTO();
        }

        public InvoiceAccessoryDTOBuilder setId(int id) {

            invoiceAccessoryDTO.setId(id);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setAccessory(int accessory) {

            invoiceAccessoryDTO.setAccessory(accessory);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setCount(int count) {

            invoiceAccessoryDTO.setCount(count);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setPrice(int price) {

            invoiceAccessoryDTO.setPrice(price);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setFactor(int factor) {

            // The invoice-side factor is stored under the DTO's discount field.
            invoiceAccessoryDTO.setDiscount(factor);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setStartDate(String startDate) {

            invoiceAccessoryDTO.setStartDate(startDate);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setEndDate(String endDate) {

            invoiceAccessoryDTO.setEndDate(endDate);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setOffer(int offer) {

            invoiceAccessoryDTO.setOffer(offer);
            return this;
        }

        public InvoiceAccessoryDTOBuilder setBooking(int booking) {

            invoiceAccessoryDTO.setBooking(booking);
            return this;
        }

        public InvoiceAccessoryDTO build() {

            return invoiceAccessoryDTO;
        }
    }
}
