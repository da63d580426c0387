package de.h17p.dcv.controller;

import de.h17p.dcv.action.CreatePartialInvoiceAction;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.invoice.Invoice;

import java.util.List;

import javafx.scene.control.MenuItem;

/**
 * Table of offers in ACCEPTED status.
 */
public class OfferAcceptedPaneController extends OfferTablePaneController {

    public OfferAcceptedPaneController() {
        super(BookingStatus.ACCEPTED);
    }

    @Override
    protected List<MenuItem> getRowMenuItems() {
        List<MenuItem> items = super.getRowMenuItems();
        MenuItem partialInvoiceItem = new MenuItem("Abschlagsrechnung erstellen");
        partialInvoiceItem.setOnAction(actionEvent -> createPartialInvoice());
        items.add(partialInvoiceItem);
        return items;
    }

    /**
     * The interim bill of the selected offer books it; once the bill is stored and sent, the offer
     * and its request are INVOICE_SENT and the offer leaves this table.
     */
    private void createPartialInvoice() {
        Offer offer = getTable().getSelectionModel().getSelectedItem();
        Invoice invoice = new CreatePartialInvoiceAction().doAction(Booking.fromOffer(offer), getTable().getScene().getWindow());
        if (invoice != null) {
            setOfferStatus(offer, BookingStatus.INVOICE_SENT);
        }
    }
}
