/*
 * Shows one customer from an editable selection combo box in a form of name, address and
 * communication fields, and links those fields to the customer's work copy. Picking a customer
 * unbinds the previous work copy, fills the fields from the new customer's values and then binds
 * its work copy's properties one-way to the fields, so typing changes only the current work copy.
 * The editable flag switches the fields between disabled and enabled, and the complete flag
 * reports whether a name and a country are present; both, and the selection, are exposed as
 * properties. newCustomer starts an empty customer in editable mode.
 */
package de.h17p.dcv.controller;

import de.h17p.control.H17PComboBox;
import de.h17p.control.Helpers;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Country;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Title;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;

public class CustomerDataController implements Initializable {

    /**
     * Bound in bindComplete, so it can't be set while bound; true when a first or last name is
     * present and a country is selected.
     */
    private final BooleanProperty complete = new SimpleBooleanProperty();

    /**
     * Starts false, so the fields are disabled until setEditable or newCustomer turns it on; a new
     * selection in customerSelection turns it off again.
     */
    private final BooleanProperty editable = new SimpleBooleanProperty(false);

    @FXML
    private H17PComboBox<Title> titleSelection;

    @FXML
    private TextField houseNumber;

    @FXML
    private H17PComboBox<Customer> customerSelection;

    @FXML
    private TextField customerPhoneAreaCode;

    @FXML
    private TextField customerMobileAreaCode;

    @FXML
    private TextField customerFirstName;

    @FXML
    private TextField customerName;

    @FXML
    private TextField street;

    @FXML
    private TextField customerAddressAddOn;

    @FXML
    private TextField customerPostalCode;

    @FXML
    private TextField customerTown;

    @FXML
    private ComboBox<Country> customerCountry;

    @FXML
    private TextField customerMail;

    @FXML
    private TextField customerPhone;

    @FXML
    private TextField customerMobile;

    /**
     * The customer whose work copy is bound to the fields; it stays null until the first non-null
     * selection or newCustomer, and null arguments never replace it.
     */
    private Customer customer;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Needed because the combo box is editable: typed text is turned back into a customer by
        // exact match on toString against the list items, and text that matches none, such as a
        // partial name, yields a fresh empty Customer rather than null.
        customerSelection.setConverter(new StringConverter<Customer>() {
            @Override
            public String toString(Customer customer) {
                return customer == null ? "" : customer.toString();
            }

            @Override
            public Customer fromString(String string) {
                return customerSelection.getItems().stream()
                                        .filter(customer -> customer.toString().equals(string)).findFirst()
                                        .orElse(new Customer());
            }
        });
        titleSelection.setItems(DataBase.getInstance().findTitles());
        customerCountry.setItems(DataBase.getInstance().getCountries());
        customerSelection.setItems(DataBase.getInstance().findCustomers());
        customerSelection.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> CustomerDataController.this.customerChanged(observable, oldValue, newValue)
        );

        customerSelection.setEditable(true);

        customerCountry.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> CustomerDataController.this.countryChanged(observable, oldValue, newValue)
        );

        // Both bindings are set up before selectFirst, so the first customer loaded already drives
        // the disable state and complete; with an empty customer list selectFirst selects nothing
        // and customer stays null.
        bindComplete();

        bindFieldsDisable();

        customerSelection.getSelectionModel().selectFirst();
    }

    private void bindComplete() {
        // The chain reads as (last name or first name) and country: a customer with only a first
        // name and a country is complete, one with both names but no country is not.
        complete.bind(
                customerName.textProperty().isEmpty().not()
                        .or(customerFirstName.textProperty().isEmpty().not())
                        .and(customerCountry.getSelectionModel().selectedItemProperty().isNotNull())
        );
    }

    /**
     * Null is ignored; a non-null customer goes through the selection listener, so it is loaded
     * read-only like any other pick.
     */
    public void selectCustomer(Customer customer) {
        if (customer != null) {
            customerSelection.getSelectionModel().select(customer);
        }
    }

    public BooleanProperty completeProperty() {
        return complete;
    }

    public boolean isEditable() {
        return editable.get();
    }

    public BooleanProperty editableProperty() {
        return editable;
    }

    /**
     * Exposes the combo box's selection itself, which can differ from getCustomer, for example
     * after newCustomer.
     */
    public ReadOnlyObjectProperty<Customer> customerSelectedProperty() {
        return customerSelection.getSelectionModel().selectedItemProperty();
    }

    public void setEditable(boolean editable) {
        this.editable.set(editable);
    }

    public Customer getCustomer() {
        return customer;
    }

    private void setCustomer(Customer customer) {
        // The old work copy is unbound before the fields are refilled; otherwise
        // fillCustomerFields would push the new customer's values into the previous work copy
        // through its still active bindings. The fields are filled before bind, so the new work
        // copy takes those values as soon as it is bound.
        if (this.customer != null && customer != null) {
            unbind();
        }
        if (customer != null) {
            this.customer = customer;
            fillCustomerFields(customer);
            bind();
        }
    }

    public void newCustomer() {
        // The fresh customer is bound without being put into the selection box, and editing is
        // enabled at once.
        setCustomer(new Customer());
        setEditable(true);
    }

    private void fillCustomerFields(Customer customer) {
        titleSelection.getSelectionModel().select(customer.getTitle());
        customerFirstName.setText(customer.getFirstName());
        customerName.setText(customer.getLastName());
        street.setText(customer.getAddress().getStreet());
        houseNumber.setText(customer.getAddress().getHouseNumber());
        customerAddressAddOn.setText(customer.getAddress().getAdditional());
        customerPostalCode.setText(customer.getAddress().getPostalCode());
        customerTown.setText(customer.getAddress().getTown());
        // Selecting the country also runs countryChanged; the area codes are still set below
        // directly from the customer's country instead of relying on that listener.
        customerCountry.getSelectionModel().select(customer.getAddress().getCountry());
        customerMail.setText(customer.getCommunication().getMail());
        customerPhone.setText(customer.getCommunication().getPhone());
        customerMobile.setText(customer.getCommunication().getMobile());
        customerPhoneAreaCode.setText(customer.getAddress().getCountry().getAreaCode());
        customerMobileAreaCode.setText(customer.getAddress().getCountry().getAreaCode());
    }

    private void countryChanged(ObservableValue<? extends Country> observable, Country oldValue, Country newValue) {
        // The phone and mobile area codes follow a country change.
        if (newValue != null && Helpers.checkChangedValue(oldValue, newValue)) {
            customerPhoneAreaCode.setText(newValue.getAreaCode());
            customerMobileAreaCode.setText(newValue.getAreaCode());
        }
    }

    /**
     * A newly selected customer is always shown read-only; the shown one selected again (as the
     * combo box's list does when it first shows) stays as it is.
     */
    private void customerChanged(ObservableValue<? extends Customer> observable, Customer oldValue, Customer newValue) {
        if (newValue != null && Helpers.checkChangedValue(customer, newValue)) {
            setCustomer(newValue);
            editable.set(false);
        }
    }

    /**
     * Binds the disable state of the name, address and communication fields to editable; the title
     * and customer combo boxes and the two area-code fields are not bound here.
     */
    public void bindFieldsDisable() {
        customerFirstName.disableProperty().bind(editable.not());
        customerName.disableProperty().bind(editable.not());
        street.disableProperty().bind(editable.not());
        houseNumber.disableProperty().bind(editable.not());
        customerAddressAddOn.disableProperty().bind(editable.not());
        customerPostalCode.disableProperty().bind(editable.not());
        customerTown.disableProperty().bind(editable.not());
        customerCountry.disableProperty().bind(editable.not());
        customerMail.disableProperty().bind(editable.not());
        customerPhone.disableProperty().bind(editable.not());
        customerMobile.disableProperty().bind(editable.not());
    }

    /**
     * Detaches the current work copy's title, name, address and communication properties from the
     * fields.
     */
    private void unbind() {
        // Works on the current customer's work copy, so it must run before customer is replaced,
        // as setCustomer does.
        Customer workable = customer.getWorkCopy();
        workable.titleProperty().unbind();
        workable.firstNameProperty().unbind();
        workable.lastNameProperty().unbind();
        workable.getAddress().streetProperty().unbind();
        workable.getAddress().houseNumberProperty().unbind();
        workable.getAddress().additionalProperty().unbind();
        workable.getAddress().postalCodeProperty().unbind();
        workable.getAddress().townProperty().unbind();
        workable.getAddress().countryProperty().unbind();
        workable.getCommunication().mailProperty().unbind();
        workable.getCommunication().phoneProperty().unbind();
        workable.getCommunication().mobileProperty().unbind();
        workable.getCommunication().phoneCountryProperty().unbind();
        workable.getCommunication().mobileCountryProperty().unbind();
        workable.getCommunication().faxCountryProperty().unbind();
    }

    private void bind() {
        // Binding is one-way from the controls to the work copy: edits in the fields change it,
        // but later changes to the work copy do not reach the fields. The single country selection
        // feeds the address country and the phone, mobile and fax country properties; no fax
        // number field is bound.
        Customer workable = customer.getWorkCopy();
        workable.titleProperty().bind(titleSelection.getSelectionModel().selectedItemProperty());
        workable.firstNameProperty().bind(customerFirstName.textProperty());
        workable.lastNameProperty().bind(customerName.textProperty());
        workable.getAddress().streetProperty().bind(street.textProperty());
        workable.getAddress().houseNumberProperty().bind(houseNumber.textProperty());
        workable.getAddress().additionalProperty().bind(customerAddressAddOn.textProperty());
        workable.getAddress().postalCodeProperty().bind(customerPostalCode.textProperty());
        workable.getAddress().townProperty().bind(customerTown.textProperty());
        workable.getAddress().countryProperty().bind(customerCountry.getSelectionModel().selectedItemProperty());
        workable.getCommunication().mailProperty().bind(customerMail.textProperty());
        workable.getCommunication().phoneProperty().bind(customerPhone.textProperty());
        workable.getCommunication().phoneCountryProperty().bind(customerCountry.getSelectionModel().selectedItemProperty());
        workable.getCommunication().mobileProperty().bind(customerMobile.textProperty());
        workable.getCommunication().mobileCountryProperty().bind(customerCountry.getSelectionModel().selectedItemProperty());
        workable.getCommunication().faxCountryProperty().bind(customerCountry.getSelectionModel().selectedItemProperty());
    }
}
