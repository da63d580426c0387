/*
 * Modal editor for one Accessory, built from AccessoryPane.fxml, with the database write done in
 * the close handler. The loaded controller is shared state: showDialog hands it the accessory, the
 * button bindings read its complete and changed flags, and closeDialog reads the accessory back
 * from it. Only OK and CANCEL close the dialog; the discard button resets the form and leaves it
 * open.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.controller.AccessoryPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.DialogPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class AccessoryDialog extends Alert {
    private final Button discardButton;
    private final Button okButton;
    private Accessory result;
    private AccessoryPaneController accessoryPaneController;

    public AccessoryDialog() throws IOException {
        super(AlertType.NONE, "", new ButtonType[]{ButtonType.OK, ButtonType.FINISH, ButtonType.CANCEL});
        this.setResizable(true);
        this.setTitle("Zubehör");
        final FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/de/h17p/dcv/view/AccessoryPane.fxml"));
        final Parent root = loader.load();
        this.accessoryPaneController = loader.getController();
        // Only the loaded DialogPane's content is reused; this alert keeps its own buttons.
        this.getDialogPane().setContent(((DialogPane) root).getContent());
        this.getDialogPane().getScene().getStylesheets().add("de/h17p/dcv/stylesheet.css");
        this.okButton = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
        this.okButton.setText("Speichern");
        // Saving needs a complete form until showDialog replaces this binding.
        this.okButton.disableProperty().bind(accessoryPaneController.completeProperty().not());
        this.discardButton = (Button) this.getDialogPane().lookupButton(ButtonType.FINISH);
        this.discardButton.setText("Verwerfen");
        this.discardButton.setOnAction(event -> accessoryPaneController.resetValues());
        this.setOnCloseRequest(this::closeDialog);
    }

    /**
     * For a stored accessory (non-zero id) the OK binding is replaced, so saving then needs a
     * change rather than a complete form. Discard is enabled only after a change in either case.
     * Returns the saved accessory, or null after cancel.
     */
    public Accessory showDialog(final Accessory accessory) {
        if (accessory.getId() != 0) {
            okButton.disableProperty().bind(accessory.changedProperty().not());
        }
        discardButton.disableProperty().bind(accessory.changedProperty().not());
        final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(DCVBooking.APPLICATION_ICON);
        // initModality must run before the stage is first shown, so this method suits a single
        // call per instance.
        stage.initModality(Modality.APPLICATION_MODAL);
        accessoryPaneController.setAccessory(accessory);
        stage.showAndWait();
        return this.result;
    }

    private void closeDialog(final DialogEvent dialogEvent) {
        if (this.getResult().equals(ButtonType.OK)) {
            // new accessories have no id yet
            if (accessoryPaneController.getAccessory().getId() == 0) {
                DataBase.getInstance().addAccessory(accessoryPaneController.getAccessory());
            } else {
                DataBase.getInstance().updateAccessory(accessoryPaneController.getAccessory());
            }
            // Added or updated, the controller's accessory becomes the value showDialog returns.
            this.result = accessoryPaneController.getAccessory();
        } else if (this.getResult().equals(ButtonType.CANCEL)) {
            this.result = null;
        } else {
            // any other button keeps the dialog open
            dialogEvent.consume();
        }
    }
}
