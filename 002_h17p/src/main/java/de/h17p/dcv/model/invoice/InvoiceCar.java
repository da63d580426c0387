/*
 * Represents a rented partner car as an invoice line, charged per day, and converts it to and from
 * InvoiceCarDTO. The season is fixed when the line is created. fromDTO parses the two dates, turns
 * the season string back into a SeasonType, resolves the partner car id through the DataBase
 * singleton and derives the factor from the number of days. toDTO stores the car, offer and
 * booking as ids and the season by its toString. Price and discount are copied both ways, but the
 * factor is never stored and is recomputed from the dates on reading.
 */
package de.h17p.dcv.model.invoice;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.offer.InvoiceCarDTO;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.PartnerCar;
import de.h17p.dcv.model.PaymentType;
import de.h17p.dcv.model.SeasonType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class InvoiceCar extends InvoiceObject {

    /**
     * Final with no setter, so a line keeps the season it was built with.
     */
    private final SeasonType season;
    private final ObjectProperty<PartnerCar> partnerCar = new SimpleObjectProperty<>();
    private final ObjectProperty<Booking> booking = new SimpleObjectProperty<>();
    /**
     * Offer and booking stay null unless set; toDTO writes 0 for either when it is null.
     */
    private final ObjectProperty<Offer> offer = new SimpleObjectProperty<>();

    /**
     * Payment is always per day. Count is 1 and not countable, so the quantity of a car line is
     * one car, while the number of days sits in the factor.
     */
    public InvoiceCar(SeasonType season) {

        super(PaymentType.PER_DAY);

        this.season = season;

        setCount(1);
        setCountable(false);
    }

    public SeasonType getSeason() {
        return season;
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
     * A stored start on the 1st and end on the 3rd gives DAYS.between 2, plus 1, so factor 3.
     * Equal dates give 1, and an end one day before the start gives 0. Unlike the accessory line,
     * the DTO's discount stays a discount here. Offer and booking are left null.
     */
    public static InvoiceCar fromDTO(InvoiceCarDTO invoiceCarDTO) {

        // Dates are parsed before the builder runs because the factor needs both. Each must be
        // yyyy-MM-dd, or DateTimeParseException is thrown.
        LocalDate startDate = LocalDate.parse(invoiceCarDTO.getStartDate(), DateTimeFormatter.ISO_LOCAL_DATE);
        LocalDate endDate = LocalDate.parse(invoiceCarDTO.getEndDate(), DateTimeFormatter.ISO_LOCAL_DATE);
        // The constructor needs the season, so it is resolved first. It was stored with toString,
        // so getSeasonType must accept that form.
        return new InvoiceCarBuilder(SeasonType.getSeasonType(invoiceCarDTO.getSeason()))
                .setId(invoiceCarDTO.getId())
                .setPartnerCar(invoiceCarDTO.getPartnerCar())
                .setPrice(invoiceCarDTO.getPrice())
                // the days of the line, both ends included, are its factor
                .setFactor((int) ChronoUnit.DAYS.between(startDate, endDate) + 1)
                .setDiscount(invoiceCarDTO.getDiscount())
                .setStartDate(startDate)
                .setEndDate(endDate)
                .build();

    }

    /**
     * Needs a non-null partner car, a season and both dates. A missing offer or booking becomes
     * id 0.
     */
    public static InvoiceCarDTO toDTO(InvoiceCar invoiceCar) {

        // No factor is written. After a reload the dates alone decide it, so a factor changed in
        // memory without the dates does not survive.
        return new InvoiceCarDTOBuilder()
                .setId(invoiceCar.getId())
                .setPartnerCar(invoiceCar.getPartnerCar().getId())
                .setSeason(invoiceCar.getSeason().toString())
                .setPrice(invoiceCar.getPrice())
                .setDiscount(invoiceCar.getDiscount())
                .setStartDate(invoiceCar.getStartDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setEndDate(invoiceCar.getEndDate().format(DateTimeFormatter.ISO_LOCAL_DATE))
                .setOffer(invoiceCar.getOffer() == null ? 0 : invoiceCar.getOffer().getId())
                .setBooking(invoiceCar.getBooking() == null ? 0 : invoiceCar.getBooking().getId())
                .build();

    }

    /**
     * Holds one InvoiceCar created from the season; each setter writes into it and build returns
     * that same instance.
     */
    private static class InvoiceCarBuilder {

        private final InvoiceCar invoiceCar;

        public InvoiceCarBuilder(SeasonType seasonType) {

            invoiceCar = new InvoiceCar(seasonType);
        }

        public InvoiceCarBuilder setId(int id) {

            invoiceCar.setId(id);
            return this;
        }

        /**
         * Receives the stored id and looks the car up through the DataBase singleton, so the line
         * holds whatever findPartnerCar returns for that id.
         */
        public InvoiceCarBuilder setPartnerCar(int partnerCar) {

            invoiceCar.setPartnerCar(DataBase.getInstance().findPartnerCar(partnerCar));
            return this;
        }

        public InvoiceCarBuilder setPrice(int price) {

            invoiceCar.setPrice(price);
            return this;
        }

        public InvoiceCarBuilder setFactor(int factor) {

            invoiceCar.setFactor(factor);
            return this;
        }

        public InvoiceCarBuilder setDiscount(int discount) {

            invoiceCar.setDiscount(discount);
            return this;
        }

        public InvoiceCarBuilder setStartDate(LocalDate startDate) {

            invoiceCar.setStartDate(startDate);
            return this;
        }

        public InvoiceCarBuilder setEndDate(LocalDate endDate) {

            invoiceCar.setEndDate(endDate);
            return this;
        }

        public InvoiceCarBuilder setOffer(Offer offer) {

            invoiceCar.setOffer(offer);
            return this;
        }

        public InvoiceCarBuilder setBooking(Booking booking) {

            invoiceCar.setBooking(booking);
            return this;
        }

        public InvoiceCar build() {

            return invoiceCar;
        }
    }

    /**
     * Fills one new InvoiceCarDTO; build returns that instance.
     */
    private static class InvoiceCarDTOBuilder {

        private InvoiceCarDTO invoiceCarDTO;

        public InvoiceCarDTOBuilder() {

            invoiceCarDTO = new InvoiceCarDTO();
        }

        public InvoiceCarDTOBuilder setId(int id) {

            invoiceCarDTO.setId(id);
            return this;
        }

        public InvoiceCarDTOBuilder setPartnerCar(int partnerCar) {

            invoiceCarDTO.setPartnerCar(partnerCar);
            return this;
        }

        public InvoiceCarDTOBuilder setSeason(String season) {

            invoiceCarDTO.setSeason(season);
            return this;
        }

        public InvoiceCarDTOBuilder setPrice(int price) {

            invoiceCarDTO.setPrice(price);
            return this;
        }

        public InvoiceCarDTOBuilder setDiscount(int discount) {

            invoiceCarDTO.setDiscount(discount);
            return this;
        }

        public InvoiceCarDTOBuilder setStartDate(String startDate) {

            invoiceCarDTO.setStartDate(startDate);
            return this;
        }

        public InvoiceCarDTOBuilder setEndDate(String endDate) {

            invoiceCarDTO.setEndDate(endDate);
            return this;
        }

        public InvoiceCarDTOBuilder setOffer(int offer) {

            invoiceCarDTO.setOffer(offer);
            return this;
        }

        public InvoiceCarDTOBuilder setBooking(int booking) {

            invoiceCarDTO.setBooking(booking);
            return this;
        }

        public InvoiceCarDTO build() {

            return invoiceCarDTO;
        }
    }
}
