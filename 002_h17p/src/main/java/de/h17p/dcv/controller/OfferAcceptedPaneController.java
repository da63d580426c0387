package de.h17p.dcv.controller;

import de.h17p.dcv.model.BookingStatus;

/**
 * Table of offers in ACCEPTED status.
 */
public class OfferAcceptedPaneController extends OfferTablePaneController {

    public OfferAcceptedPaneController() {
        super(BookingStatus.ACCEPTED);
    }
}
