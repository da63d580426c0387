/*
 * Models a customer with title, first and last name, address, communication data and partner as
 * JavaFX properties. Listeners on the two names derive fullName and display, and toString returns
 * display. Editing runs through a work copy obtained through getWorkCopy: reset and applyChanges
 * move title and names between the item and its copy. checkChanged also asks the address and
 * communication whether they changed. fromDTO and toDTO convert to and from CustomerDTO, resolving
 * title and partner through the DataBase singleton and handing the nested parts to Address and
 * Communication.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.CommunicationDTO;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.AddressDTO;
import de.h17p.dcv.database.dto.CustomerDTO;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Customer extends AbstractModelItem<Customer> {

    // Felder
    private final IntegerProperty id = new SimpleIntegerProperty();
    /**
     * The title and partner defaults come from DataBase.getInstance() on every construction. That
     * includes the instances CustomerBuilder creates in fromDTO and createWorkCopy, where the
     * defaults are then overwritten. The title is looked up by the name "Kein".
     */
    private final ObjectProperty<Title> title = new SimpleObjectProperty<>(DataBase.getInstance().findTitle("Kein"));
    private final StringProperty firstName = new SimpleStringProperty("");
    private final StringProperty lastName = new SimpleStringProperty("");
    private final StringProperty fullName = new SimpleStringProperty("");
    /**
     * Each new Customer gets its own fresh Address and Communication. A fresh Communication has
     * null countries, so toDTO fails until they are set.
     */
    private final ObjectProperty<Address> address = new SimpleObjectProperty<>(new Address());

    private final ObjectProperty<Communication> communication = new SimpleObjectProperty<>(new Communication());
    private final ObjectProperty<Partner> partner = new SimpleObjectProperty<>(DataBase.getInstance().getActualUser().getPartner());
    /**
     * Has no initial value, so display, and with it toString, stays null until a name actually
     * changes. Setting "" on a property that already holds "" fires no change listener.
     */
    private final StringProperty display = new SimpleStringProperty();

    // Konstruktor
    public Customer() {
        // Both listeners call createNames, so fullName and display follow every change of either
        // name. In fromDTO, the first-name and last-name setters each trigger one recomputation.
        firstName.addListener((e, k, v) -> {
            createNames();
        });
        lastName.addListener((e, k, v) -> {
            createNames();
        });
    }

    // Getter und Setter
    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public Title getTitle() {
        return title.get();
    }

    public ObjectProperty<Title> titleProperty() {
        return title;
    }

    public void setTitle(Title title) {
        this.title.set(title);
    }

    private void createNames() {
        // A null first name throws here; display handles null. Example: "Max" and "Muster" give
        // fullName "Max Muster" and display "Muster, Max". Only "Muster" gives "Muster" for both.
        // Only "Max" gives "Max" for both.
        fullName.set(getFirstName().isEmpty() ? getLastName() : "".equals(getLastName()) ? getFirstName() : getFirstName() + ' ' + getLastName());
        // When both names are empty, fullName becomes "" through its first branch and display
        // becomes "" through its last.
        display.set(
            getLastName() != null && !getLastName().isEmpty() ?
                    getFirstName() != null && !getFirstName().isEmpty() ? getLastName() + ", " + getFirstName() : getLastName() :
                    getFirstName() == null ? "" : getFirstName()
        );
    }

    public String getFirstName() {
        return firstName.get();
    }

    public StringProperty firstNameProperty() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName.set(firstName);
    }

    public String getLastName() {
        return lastName.get();
    }

    public StringProperty lastNameProperty() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName.set(lastName);
    }

    public String getFullName() {
        return fullName.get();
    }

    public StringProperty fullNameProperty() {
        return fullName;
    }

    /**
     * A value set here lasts only until the next name change, when createNames overwrites it.
     */
    public void setFullName(String fullName) {
        this.fullName.set(fullName);
    }

    public Address getAddress() {
        return address.get();
    }

    public ObjectProperty<Address> addressProperty() {
        return address;
    }

    public void setAddress(Address address) {
        this.address.set(address);
    }

    public Communication getCommunication() {
        return communication.get();
    }

    public ObjectProperty<Communication> communicationProperty() {
        return communication;
    }

    public void setCommunication(Communication communication) {
        this.communication.set(communication);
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

    @Override
    public String toString() {
        return display.get();
    }

    /**
     * Restores only title and names in the work copy; the address and communication are not reset
     * here.
     */
    @Override
    public void reset() {
        getWorkCopy().setFirstName(getFirstName());
        getWorkCopy().setLastName(getLastName());
        getWorkCopy().setTitle(getTitle());
    }

    /**
     * Copies back only title and names. Each name setter recomputes fullName and display on this
     * item.
     */
    @Override
    public void applyChanges() {
        setTitle(getWorkCopy().getTitle());
        setFirstName(getWorkCopy().getFirstName());
        setLastName(getWorkCopy().getLastName());
    }

    /**
     * The copy receives the address's and communication's own work copies, not new ones. Edits
     * made through the customer copy therefore land in those work copies, which checkChanged then
     * queries through isChanged.
     */
    @Override
    public Customer createWorkCopy() {
        return new CustomerBuilder()
                .setId(getId())
                .setPartner(getPartner())
                .setTitle(getTitle())
                .setFirstName(getFirstName())
                .setLastName(getLastName())
                .setAddress(getAddress().getWorkCopy())
                .setCommunication(getCommunication().getWorkCopy())
            .build();
    }

    /**
     * Calls equals on this item's title and names, so these must be non-null. Example: if the
     * copy's last name was edited from "Muster" to "Meyer", the third test returns true before the
     * address or communication are asked.
     */
    @Override
    public boolean checkChanged() {
        return (!getTitle().equals(getWorkCopy().getTitle()) ||
                !getFirstName().equals(getWorkCopy().getFirstName()) ||
                !getLastName().equals(getWorkCopy().getLastName()))||
                getAddress().isChanged() || getCommunication().isChanged();
    }

    @Override
    public List<Property<?>> getChangeableFields() {
        return Arrays.asList(title, firstName, lastName);
    }

    /**
     * Adds three hash codes, with int overflow wrapping around; fullName, title and address must
     * all be non-null.
     */
    @Override
    public int hashCode() {
        return fullName.get().hashCode() + title.get().hashCode() + address.get().hashCode();
    }

    /**
     * Compares the full name and title by value but the address by identity. Two customers with
     * equal names and title but separate, equal Address objects are therefore not equal. Id and
     * partner are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Customer && getFullName().equals(((Customer) obj).getFullName()) &&
                getTitle().equals(((Customer) obj).getTitle()) && address.get() == ((Customer) obj).address.get();
    }

    public static Customer fromDTO(CustomerDTO customerDTO) {
        Customer customer = new CustomerBuilder()
                .setId(customerDTO.getId())
                .setTitle(DataBase.getInstance().findTitle(customerDTO.getTitle()))
                .setFirstName(ModelHelper.replaceUnicode(customerDTO.getFirstName()))
                .setLastName(ModelHelper.replaceUnicode(customerDTO.getLastName()))
                .setAddress(Address.fromDTO(customerDTO.getAddress()))
                .setCommunication(Communication.fromDTO(customerDTO.getCommunication()))
                .setPartner(DataBase.getInstance().getPartner(customerDTO.getPartner()))
            .build();

        return customer;
    }

    /**
     * Reads getId() from the title and the partner, so both must be non-null, and
     * Communication.toDTO needs all three countries set. Names pass through replaceUnicode on the
     * way out, just as in fromDTO on the way in.
     */
    public static CustomerDTO toDTO(Customer customer) {
        CustomerDTO customerDTO = new CustomerDTOBuilder()
                .setId(customer.getId())
                .setTitle(customer.getTitle().getId())
                .setFirstName(ModelHelper.replaceUnicode(customer.getFirstName()))
                .setLastName(ModelHelper.replaceUnicode(customer.getLastName()))
                .setPartner(customer.getPartner().getId())
                .setAddress(Address.toDTO(customer.getAddress()))
                .setCommunication(Communication.toDTO(customer.getCommunication()))
        .build();

        return customerDTO;
    }

    /**
     * Fills a single CustomerDTO made in the constructor, and build returns that same instance on
     * every call.
     */
    public static class CustomerDTOBuilder {
        private final CustomerDTO customerDTO;

        public CustomerDTOBuilder() {
            this.customerDTO = new CustomerDTO();
        }

        public CustomerDTOBuilder setId(int id) {
            customerDTO.setId(id);
            return this;
        }

        public CustomerDTOBuilder setPartner(int partnerId) {
            customerDTO.setPartner(partnerId);
            return this;
        }

        public CustomerDTOBuilder setTitle(int titleId) {
            customerDTO.setTitle(titleId);
            return this;
        }

        public CustomerDTOBuilder setFirstName(String firstName) {
            customerDTO.setFirstName(firstName);
            return this;
        }

        public CustomerDTOBuilder setLastName(String lastName) {
            customerDTO.setLastName(lastName);
            return this;
        }

        public CustomerDTOBuilder setAddress(AddressDTO addressDTO) {
            customerDTO.setAddress(addressDTO);
            return this;
        }

        public CustomerDTOBuilder setCommunication(CommunicationDTO communicationDTO) {
            customerDTO.setCommunication(communicationDTO);
            return this;
        }

        public CustomerDTO build() {
            return customerDTO;
        }
    }

    /**
     * The setters call the Customer's own setters, so the name listeners fire while the customer
     * is being built.
     */
    public static class CustomerBuilder {
        private final Customer customer;

        public CustomerBuilder() {
            this.customer = new Customer();
        }

        public CustomerBuilder setId(int id) {
            customer.setId(id);
            return this;
        }

        public CustomerBuilder setTitle(Title title) {
            customer.setTitle(title);
            return this;
        }

        public CustomerBuilder setFirstName(String firstName) {
            customer.setFirstName(firstName);
            return this;
        }

        public CustomerBuilder setLastName(String lastName) {
            customer.setLastName(lastName);
            return this;
        }

        public CustomerBuilder setAddress(Address address) {
            customer.setAddress(address);
            return this;
        }

        public CustomerBuilder setCommunication(Communication communication) {
            customer.setCommunication(communication);
            return this;
        }

        public CustomerBuilder setPartner(Partner partner) {
            customer.setPartner(partner);
            return this;
        }

        public Customer build() {
            return customer;
        }
    }

}
