/*
 * Lists the customers from the DataBase singleton in a table with name, street, postal code, town
 * and mail columns, and offers context menu actions on it. An empty row offers creating a
 * customer; a customer row offers creating an offer, creating a booking or editing the customer.
 * The customer dialogs return a customer or null, and only a non-null result is saved through
 * saveCustomerChanges. Offers go to CreateOfferAction, while bookings are built from the offer
 * dialog's result and stored directly.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.action.CreateOfferAction;
import de.h17p.dcv.control.CustomerDialog;
import de.h17p.dcv.control.OfferDialog;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Offer;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;

public class CustomersPaneController extends TablePaneController<Customer> {
    @FXML
    private Label customersTitle;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The base class initialization runs before the title style and the items are set.
        super.initialize(location, resources);
        customersTitle.getStyleClass().add("optionHeader");
        setItems(DataBase.getInstance().findCustomers());
    }

    @Override
    public void initializeTable() {
        TableColumn<Customer, String> nameColumn = new TableColumn<>("Name");
        // Each column reads an observable property of the row's customer, so the table cells
        // follow later changes to those properties.
        nameColumn.setCellValueFactory(cellData -> cellData.getValue().fullNameProperty());
        nameColumn.setMinWidth(200);

        TableColumn<Customer, String> streetColumn = new TableColumn<>("Strasse");
        streetColumn.setCellValueFactory(cellData -> cellData.getValue().getAddress().streetLineProperty());
        streetColumn.setMinWidth(200);

        TableColumn<Customer, String> postalCodeColumn = new TableColumn<>("Postleitzahl");
        postalCodeColumn.setCellValueFactory(cellData -> cellData.getValue().getAddress().postalCodeProperty());
        postalCodeColumn.setMinWidth(100);

        TableColumn<Customer, String> townColumn = new TableColumn<>("Stadt");
        townColumn.setCellValueFactory(cellData -> cellData.getValue().getAddress().townProperty());
        townColumn.setMinWidth(150);

        TableColumn<Customer, String> mailColumn = new TableColumn<>("Email");
        mailColumn.setCellValueFactory(cellData -> cellData.getValue().getCommunication().mailProperty());
        mailColumn.setMinWidth(250);

        getTable().getColumns().addAll(nameColumn, streetColumn, postalCodeColumn, townColumn, mailColumn);
    }

    @Override
    protected List<MenuItem> getEmptyRowMenuItems() {
        // The only action on an empty row; it starts from a fresh Customer and does not use the
        // table selection.
        MenuItem newCustomer = new MenuItem("Neuer Kunde");
        newCustomer.setOnAction(this::createNewCustomer);
        return Collections.singletonList(newCustomer);
    }

    private void editCustomer(ActionEvent actionEvent) {
        // Works on the table's current selection; a null result from the dialog saves nothing, and
        // any other result goes to saveCustomerChanges.
        CustomerDialog customerDialog = new CustomerDialog("Kundendaten bearbeiten", getTable().getSelectionModel().getSelectedItem());
        Customer customer = customerDialog.editCustomer();
        if (customer != null) {
            DataBase.getInstance().saveCustomerChanges(customer);
        }
    }

    private void createNewCustomer(ActionEvent actionEvent) {
        CustomerDialog customerDialog = new CustomerDialog("Neuer Kunde", new Customer());
        Customer customer = customerDialog.newCustomer();
        if (customer != null) {
            DataBase.getInstance().saveCustomerChanges(customer);
        }
    }

    @Override
    protected List<MenuItem> getRowMenuItems() {
        MenuItem createOffer = new MenuItem("Angebot erstellen");
        createOffer.setOnAction(this::createOffer);

        MenuItem createBooking = new MenuItem("Buchung erstellen");
        createBooking.setOnAction(this::createBooking);

        MenuItem editCustomer = new MenuItem("Kunde bearbeiten");
        editCustomer.setOnAction(this::editCustomer);

        // The three row actions appear in this order; each reads the table selection when it runs,
        // not when the menu is built.
        return Arrays.asList(createOffer, createBooking, editCustomer);
    }

    /**
     * The customer's booking is put together as an offer is and stored at once as a booking, without
     * an offer document.
     */
    private void createBooking(ActionEvent actionEvent) {
        // Without a selected customer nothing happens, and a null result from the dialog stores no
        // booking.
        Customer customer = getTable().getSelectionModel().getSelectedItem();
        if (customer != null) {
            OfferDialog offerDialog = new OfferDialog();
            offerDialog.setTitle("Buchung erstellen");
            Offer offer = offerDialog.showDialog(customer);
            if (offer != null) {
                DataBase.getInstance().updateBooking(Booking.fromOffer(offer));
            }
        }
    }

    private void createOffer(ActionEvent actionEvent) {
        Customer customer = getTable().getSelectionModel().getSelectedItem();
        if (customer != null) {
            // Besides the selected customer, the action gets the window of the scene that holds
            // the table; with no selection nothing happens.
            new CreateOfferAction().doAction(customer, getTable().getParent().getScene().getWindow());
        }
    }
}
