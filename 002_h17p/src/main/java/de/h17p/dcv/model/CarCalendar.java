/*
 * Holds a car calendar whose stored name joins a partner prefix and a car shortcut with an
 * underscore. fromDTO splits the name into these two parts. toDTO writes back only id and name,
 * from which the parts can be derived again. Bookings are a plain observable list that neither
 * conversion touches. The two nested builders each fill a single instance created in their
 * constructor and return that same instance from build.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.CarCalendarDTO;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CarCalendar {

    private IntegerProperty id = new SimpleIntegerProperty();
    private StringProperty carShortcut = new SimpleStringProperty();
    private StringProperty partnerPrefix = new SimpleStringProperty();
    private StringProperty name = new SimpleStringProperty();
    /**
     * Starts as an empty list, not null. setBookings swaps the whole list object rather than its
     * contents, so anyone still holding the old list keeps seeing the old one.
     */
    private ObservableList<BookingRequest> bookings = FXCollections.observableArrayList();

    public CarCalendar() {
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

    public String getCarShortcut() {
        return carShortcut.get();
    }

    public StringProperty carShortcutProperty() {
        return carShortcut;
    }

    public void setCarShortcut(String carShortcut) {
        this.carShortcut.set(carShortcut);
    }

    public String getPartnerPrefix() {
        return partnerPrefix.get();
    }

    public StringProperty partnerPrefixProperty() {
        return partnerPrefix;
    }

    public void setPartnerPrefix(String partnerPrefix) {
        this.partnerPrefix.set(partnerPrefix);
    }

    public String getName() {
        return name.get();
    }

    public StringProperty nameProperty() {
        return name;
    }

    /**
     * Setting a new name does not split it again; prefix and shortcut are derived only in fromDTO.
     */
    public void setName(String name) {
        this.name.set(name);
    }

    public ObservableList<BookingRequest> getBookings() {
        return bookings;
    }

    public void setBookings(ObservableList<BookingRequest> bookings) {
        this.bookings = bookings;
    }

    public static CarCalendar fromDTO(CarCalendarDTO carCalendarDTO) {
        // The name is split at the first underscore: "AB_X1" gives prefix "AB" and shortcut "X1",
        // and "AB_X_1" gives "AB" and "X_1". With no underscore, index is -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException. A null name throws NullPointerException right
        // here.
        int index = carCalendarDTO.getName().indexOf('_');

        CarCalendar carCalendar = new CarCalendarBuilder()
                .setId(carCalendarDTO.getId())
                .setName(carCalendarDTO.getName())
                .setCarShortcut(carCalendarDTO.getName().substring(index + 1))
                .setPartnerPrefix(carCalendarDTO.getName().substring(0, index))
                .build();

        return carCalendar;
    }

    public static CarCalendarDTO toDTO(CarCalendar carCalendar) {
        CarCalendarDTO carCalendarDTO = new CarCalendarDTOBuilder()
                .setId(carCalendar.getId())
                .setName(carCalendar.getName())
                .build();

        return carCalendarDTO;
    }

    public static class CarCalendarBuilder {
        private final CarCalendar carCalendar;
        
        public CarCalendarBuilder() {
            carCalendar = new CarCalendar();
        }

        public CarCalendarBuilder setId(int id) {
            carCalendar.setId(id);
            
            return this;
        }
        
        public CarCalendarBuilder setName(String name) {
            carCalendar.setName(name);

            return this;
        }

        public CarCalendarBuilder setCarShortcut(String carShortcut) {
            carCalendar.setCarShortcut(carShortcut);

            return this;
        }

        public CarCalendarBuilder setPartnerPrefix(String partnerPrefix) {
            carCalendar.setPartnerPrefix(partnerPrefix);

            return this;
        }

        /**
         * Returns the same object on every call, so setter calls made after build still change a
         * calendar already handed out.
         */
        public CarCalendar build() {
            return carCalendar;
        }
    }

    public static class CarCalendarDTOBuilder {
        private final CarCalendarDTO carCalendar;

        public CarCalendarDTOBuilder() {
            carCalendar = new CarCalendarDTO();
        }

        public CarCalendarDTOBuilder setId(int id) {
            carCalendar.setId(id);

            return this;
        }

        public CarCalendarDTOBuilder setName(String name) {
            carCalendar.setName(name);

            return this;
        }

        public CarCalendarDTO build() {
            return carCalendar;
        }
    }

}
