/*
 * Modal dialog to pick, create or edit a customer around the address controller loaded from
 * CustomerAddress.fxml. The PREVIOUS and NEXT buttons are given to Helpers.changeButton with the
 * private handlers, which switch the controller into new-customer or edit mode. Only APPLY and
 * CANCEL may close it. The result starts as the customer passed in, is replaced by the
 * controller's customer on APPLY and cleared on CANCEL.
 */
package de.h17p.dcv.control;

import de.h17p.control.Helpers;
import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.controller.CustomerDataController;
import de.h17p.dcv.model.Customer;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.DialogPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class CustomerDialog extends Alert {

    private CustomerDataController addressController;
    /**
     * Starts as the constructor's customer; showDialog returns it.
     */
    private Customer result;


    public CustomerDialog(final String headerText, final Customer customer) {
        super(AlertType.NONE, "Kunden Auswahl", new ButtonType[]{ButtonType.PREVIOUS, ButtonType.NEXT, ButtonType.APPLY, ButtonType.CANCEL});
        result = customer;
        this.setHeaderText(headerText);
        try {
            final FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/de/h17p/dcv/view/CustomerAddress.fxml"));
            final Parent addressRoot = loader.load();
            addressController = loader.getController();
            addressController.selectCustomer(customer);

            getDialogPane().setContent(((DialogPane) addressRoot).getContent());

            this.setOnCloseRequest(this::closeAddressDialog);

            Helpers.changeButton("Neu", ButtonType.PREVIOUS, this::newCustomer, this);
            Helpers.changeButton("Bearbeiten", ButtonType.NEXT, this::editCustomer, this);

            // APPLY is enabled only while the controller reports a complete customer.
            getDialogPane().lookupButton(ButtonType.APPLY).disableProperty().bind(addressController.completeProperty().not());
            // Editing stays disabled while the form is already editable or no customer is
            // selected.
            getDialogPane().lookupButton(ButtonType.NEXT).disableProperty()
                    .bind(addressController.editableProperty().or(addressController.customerSelectedProperty().isNull()));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the form before showing, so the dialog opens in new-customer mode; returns the
     * applied customer or null.
     */
    public Customer newCustomer() {
        addressController.newCustomer();
        return showDialog();
    }

    /**
     * Opens the dialog with the selected customer already editable.
     */
    public Customer editCustomer() {
        addressController.setEditable(true);
        return showDialog();
    }

    public Customer showDialog() {
        final Stage stage = (Stage) getDialogPane().getScene().getWindow();
        stage.getIcons().add(DCVBooking.APPLICATION_ICON);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.showAndWait();
        return result;
    }

    private void closeAddressDialog(final DialogEvent dialogEvent) {
        if (this.getResult().equals(ButtonType.APPLY)) {
            result = addressController.getCustomer();
        } else if (this.getResult().equals(ButtonType.CANCEL)) {
            result = null;
        } else {
            // "Neu" and "Bearbeiten" keep the dialog open
            dialogEvent.consume();
        }
    }


    /**
     * Action handler for the first button: blanks the form in the open dialog, unlike the public
     * newCustomer, which also shows it.
     */
    private void newCustomer(ActionEvent event) {
        addressController.newCustomer();
        event.consume();
    }

    private void editCustomer(ActionEvent event) {
        addressController.setEditable(true);
        event.consume();
    }
}
