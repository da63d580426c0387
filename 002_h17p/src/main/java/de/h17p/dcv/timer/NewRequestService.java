/*
 * Polls the database for new booking requests and accepted offers and feeds them into the
 * ParkingPane. start first shows the stored pending requests and runs one read, then schedules a
 * Timer that hands readBookings to the JavaFX thread every 20 seconds after a one-second delay.
 * The form fields of each new booking are parsed from JSON into a customer, booked accessories and
 * a message before the booking is inserted and marked read. Accepted offers are kept in a map by
 * id, so each is added to the pane once, until its status becomes INVOICE_SENT.
 */
package de.h17p.dcv.timer;

import de.h17p.dcv.control.ParkingPane;
import de.h17p.dcv.database.CommunicationDTO;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.AddressDTO;
import de.h17p.dcv.database.dto.BookingRequestDTO;
import de.h17p.dcv.database.dto.CustomerDTO;
import de.h17p.dcv.database.dto.offer.OfferDTO;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Address;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Communication;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.wp.booking.FieldIndices;
import de.h17p.dcv.wp.booking.FormField;
import de.h17p.json.JSONMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

public class NewRequestService {

    /**
     * Initial delay of 1000 ms before the first timed poll.
     */
    private static final long DELAY = 1000;
    /**
     * 1000 ms × 20 gives a poll every 20 seconds.
     */
    private static final long PERIOD = DELAY * 20;

    private final ParkingPane parkingPane;
    /**
     * Offers already handed to the pane, keyed by id; an entry is removed once its status becomes
     * INVOICE_SENT, so a later poll that still reports the offer as accepted adds it to the pane
     * again.
     */
    private final Map<Integer, Offer> acceptedOffers = new HashMap<>();
    /**
     * Set only in start, so stop needs start to have run first.
     */
    private Timer timer;

    public NewRequestService(ParkingPane parkingPane) {
        this.parkingPane = parkingPane; 
    }

    /**
     * Pending requests already in the database are shown before new bookings are read. After that
     * the timer hands readBookings to the JavaFX application thread.
     */
    public void start() {
        DataBase.getInstance().findBookingRequests()
                .stream()
                .filter(booking -> BookingStatus.PENDING.equals(booking.getBookingStatus()))
                .forEach(booking -> parkingPane.addNewRequest(booking));
        // readBookings already ends with readAcceptedOffers, so the next call only adds offers
        // accepted in between, because ids already in the map are skipped.
        readBookings();
        readAcceptedOffers();
        timer = new Timer();
        NewRequestTimerTask task = new NewRequestTimerTask();
        // Runs on the Timer's own background thread, repeated with a fixed delay.
        timer.schedule(task, DELAY, PERIOD);
    }

    /**
     * Ends the polling; a poll already handed to the JavaFX thread still runs.
     */
    public void stop() {
        timer.cancel();
    }

    public void readBookings() {
        List<BookingRequestDTO> bookings = DataBase.getInstance().findNewPartnerBookings();
        // A booking is marked read only once it is stored; one that fails stays unread, its error
        // printed, and the next poll tries it again.
        bookings.forEach(bookingDTO -> {
          try {
            JSONMapper<FormField> objectMapper = new JSONMapper<>();
            
            // Each element of the booking's JSON fields becomes a FormField, whose id ties it to a
            // FieldIndices constant.
            List<FormField> formFields = objectMapper.map(bookingDTO.getFields(), FormField.class);
            CustomerDTO customer = getCustomer(formFields);
            readBookedAccessories(formFields, bookingDTO);
            // A missing message field falls back to a new FormField's value.
            String message = formFields.stream()
                    .filter(formField -> formField.getId() == FieldIndices.MESSAGES_ID)
                    .findFirst()
                    .orElse(new FormField())
                    .getValue();
            bookingDTO.setCustomerMessage(message);
            // The customer is built before the insert, so a failing country or title lookup throws
            // here and the booking is not marked read.
            BookingRequest booking = DataBase.getInstance().insertBookingRequest(bookingDTO, customer);
            DataBase.getInstance().setBookingRead(bookingDTO);
            // null when no partner car matches the request's calendar
            if (booking != null) {
                parkingPane.addNewRequest(booking);
            }
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        });
        // Accepted offers are refreshed after every poll, including the timed ones.
        readAcceptedOffers();
    }

    /**
     * Takes each value from the first field with the matching id and falls back to a new
     * FormField's value when the field is absent. replaceDBChars is applied to title, names,
     * street, house number and town, but not to postal code, country or mail. The country is
     * looked up by the form value, and its id serves the address and all three phone kinds; the
     * title is looked up by name.
     */
    public CustomerDTO getCustomer(List<FormField> formFields) {
        String title = ModelHelper.replaceDBChars(formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.TITLE_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue());
        String firstName = ModelHelper.replaceDBChars(formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.FIRST_NAME_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue());
        String lastName = ModelHelper.replaceDBChars(formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.LAST_NAME_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue());
        String street = ModelHelper.replaceDBChars(formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.STREET_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue());
        String houseNumber = ModelHelper.replaceDBChars(formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.HOUSE_NUMBER_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue());
        String postalCode = formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.POSTAL_CODE_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue();
        String town = ModelHelper.replaceDBChars(formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.TOWN_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue());
        String country = formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.COUNTRY_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue();
        String mail = formFields.stream()
                .filter(formField ->  formField.getId() == FieldIndices.EMAIL_ID)
                .findFirst()
                .orElse(new FormField())
                .getValue();

        // The country looked up here is used directly, with no null check.
        int countryId = DataBase.getInstance().getCountry(country).getId();
        
        AddressDTO address = new Address.AddressDTOBuilder()
                .setStreet(street)
                .setHouseNumber(houseNumber)
                .setPostalCode(postalCode)
                .setTown(town)
                .setCountry(countryId)
                .build();
        // The form supplies only the mail, so phone, fax and mobile stay empty with the form's
        // country.
        CommunicationDTO communication = new Communication.CommunicationDTOBuilder()
                .setPhone("")
                .setPhoneCountry(countryId)
                .setFax("")
                .setFaxCountry(countryId)
                .setMobile("")
                .setMobileCountry(countryId)
                .setMail(mail)
                .build();
        return new Customer.CustomerDTOBuilder()
                .setTitle(DataBase.getInstance().findTitle(title).getId())
                .setFirstName(firstName)
                .setLastName(lastName)
                .setAddress(address)
                .setCommunication(communication)
                .build();
    }

    private void readAcceptedOffers() {
        List<OfferDTO> acceptedOffers = DataBase.getInstance().findAcceptedOffers();
        acceptedOffers.forEach(offerDTO -> {
            // Ids already in the map were already added to the pane and are skipped.
            if (!this.acceptedOffers.containsKey(offerDTO.getId())) {
                Offer offer = DataBase.getInstance().findOffer(offerDTO.getId());
                // An offer that cannot be loaded is neither added nor mapped, so the next poll
                // tries it again.
                if (offer != null) {
                    // The status is set before the listener is attached, so this change cannot
                    // remove the entry.
                    offer.setStatus(BookingStatus.ACCEPTED);
                    parkingPane.addAcceptedOffer(offer);
                    // The listener stays attached after the removal; it reacts only when the new
                    // status is INVOICE_SENT.
                    offer.statusProperty().addListener((ChangeListener<BookingStatus>) (observable, oldValue, newValue) -> {
                            if (BookingStatus.INVOICE_SENT.equals(offer.getStatus())) {
                                this.acceptedOffers.remove(offer.getId());
                            }
                        }
                    );
                    this.acceptedOffers.put(offer.getId(), offer);
                }
            }
        });
    }

    /**
     * Only product_checkbox fields with non-null values count as booked. Each one is matched to
     * the accessory whose field index equals the field id, and the id of the first match is
     * appended to the DTO's accessory list; a field with no matching accessory is ignored.
     */
    private void readBookedAccessories(List<FormField> formFields, BookingRequestDTO bookingRequestDTO) {
        List<FormField> accessoryFields = formFields
                .stream()
                .filter(formField -> formField.getType().equals("product_checkbox") && formField.getValues() != null)
                .collect(Collectors.toList());
        ObservableList<Accessory> accessories = DataBase.getInstance().findAccessories();
        
        accessoryFields
                .forEach(formField -> {
                    Optional<Accessory> bookedAccessory = accessories
                            .stream()
                            .filter(accessory -> accessory.getFieldIndex() == formField.getId())
                            .findFirst();
                    bookedAccessory.ifPresent(accessory -> bookingRequestDTO.getAccessories().add(accessory.getId()));
                });
    }
    
    /**
     * An inner class, so that run can call readBookings on the owning service.
     */
    private class NewRequestTimerTask extends TimerTask {

        @Override
        public void run() {
            // readBookings changes lists the tables observe, so it runs on the JavaFX thread; every
            // exception is only printed, as polling goes on.
            Platform.runLater(() -> {
                try {
                    readBookings();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            });
        }
        
    }
    
}
