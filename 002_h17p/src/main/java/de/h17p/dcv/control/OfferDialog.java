/*
 * Modal dialog around the offer controller from Offer.fxml, opened either for a booking request or
 * for a customer. Each showDialog variant hands its input to the controller, blocks until the
 * window closes, and returns what closeDialog stored: the controller's offer after OK, null
 * otherwise.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.controller.OfferController;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Offer;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.DialogPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class OfferDialog extends Alert {
    private Offer result;
    private OfferController offerController;

    public OfferDialog() {
        super(AlertType.NONE, "", new ButtonType[]{ButtonType.OK, ButtonType.CANCEL});
        this.setResizable(true);
        this.setTitle("Angebot erstellen");

        try {
            final FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/de/h17p/dcv/view/Offer.fxml"));
            final Parent root = loader.load();
            this.offerController = loader.getController();
            this.getDialogPane().setContent(((DialogPane) root).getContent());
            this.getDialogPane().getScene().getStylesheets().add("de/h17p/dcv/stylesheet.css");

            // No close request is consumed here, so both buttons always close the dialog.
            this.setOnCloseRequest(this::closeDialog);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the offer from a booking request, with no minimum window size.
     */
    public Offer showDialog(final BookingRequest booking) {
        final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(DCVBooking.APPLICATION_ICON);
        stage.initModality(Modality.APPLICATION_MODAL);
        offerController.setBooking(booking);
        stage.showAndWait();

        return this.result;
    }

    public Offer showDialog(final Customer customer) {
        final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(DCVBooking.APPLICATION_ICON);
        stage.initModality(Modality.APPLICATION_MODAL);
        // Only the customer variant enforces a minimum window of 1100 by 750.
        stage.setMinWidth(1100);
        stage.setMinHeight(750);
        offerController.setCustomer(customer);
        stage.showAndWait();

        return this.result;
    }

    /**
     * Any result other than OK clears the result, so a cancelled dialog returns null.
     */
    private void closeDialog(final DialogEvent dialogEvent) {
        if (this.getResult().equals(ButtonType.OK)) {
            result = offerController.getOffer();
        } else {
            this.result = null;
        }
    }
}
