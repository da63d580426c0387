/*
 * Offer list for bookings in status OFFERED, built on the shared table pane. The row menu adds
 * confirm and delete to the inherited items, each changing the selected booking's status through
 * setOfferStatus. The menu on an empty row starts a new offer for a customer picked in a dialog.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.action.CreateOfferAction;
import de.h17p.dcv.control.CustomerDialog;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Customer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.MenuItem;

public class OfferCreatedPaneController extends OfferTablePaneController {

    public OfferCreatedPaneController() {
        super(BookingStatus.OFFERED);
    }

    @Override
    protected List<MenuItem> getRowMenuItems() {
        List<MenuItem> items = super.getRowMenuItems();
        MenuItem acceptedActionItem = new MenuItem("Bestätigen");
        acceptedActionItem.setOnAction(actionEvent -> doAcceptedAction(actionEvent));
        MenuItem deleteActionItem = new MenuItem("Löschen");
        deleteActionItem.setOnAction(actionEvent -> doDeleteAction(actionEvent));
        items.addAll(Arrays.asList(acceptedActionItem, deleteActionItem));
        return items;
    }

    @Override
    protected List<MenuItem> getEmptyRowMenuItems() {
        MenuItem addOfferItem = new MenuItem("Neues Angebot erstellen");
        addOfferItem.setOnAction(actionEvent -> createOffer(actionEvent));
        return Collections.singletonList(addOfferItem);
    }

    /**
     * Nothing happens when the dialog returns no customer; otherwise CreateOfferAction receives
     * the customer and the table's window.
     */
    private void createOffer(ActionEvent actionEvent) {
        CustomerDialog customerDialog = new CustomerDialog("Kunden Auswahl", null);
        Customer customer = customerDialog.showDialog();
        if (customer != null) {
            new CreateOfferAction().doAction(customer, getTable().getParent().getScene().getWindow());
        }
    }

    /**
     * Deleting here marks the selected booking DECLINED through setOfferStatus instead of removing
     * it.
     */
    private void doDeleteAction(ActionEvent actionEvent) {
        setOfferStatus(getTable().getSelectionModel().getSelectedItem(), BookingStatus.DECLINED);
    }

    private void doAcceptedAction(ActionEvent actionEvent) {
        setOfferStatus(getTable().getSelectionModel().getSelectedItem(), BookingStatus.ACCEPTED);
    }
}
