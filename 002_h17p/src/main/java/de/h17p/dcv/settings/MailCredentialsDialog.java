/*
 * Shows a modal dialog that reuses the mail tab from the Settings FXML and returns the mail
 * credentials the user accepts, or null. The constructor loads the FXML, keeps its controller and
 * moves the loaded pane's content into this alert. showDialog hands a new, empty MailUser to the
 * controller, and the OK button stays disabled until both its address and its password are
 * non-empty. A close request is consumed unless the result is OK or CANCEL.
 */
package de.h17p.dcv.settings;

import de.h17p.dcv.model.MailUser;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MailCredentialsDialog extends Alert {

    private MailUser result;
    private SettingsController settingsController;

    public MailCredentialsDialog() throws IOException {
        super(AlertType.NONE, "", ButtonType.OK, ButtonType.CANCEL);
        setTitle("Mail Account Information");

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/de/h17p/dcv/view/Settings.fxml"));
        Parent root = loader.load();
        settingsController = loader.getController();
        // Only the content of the loaded DialogPane is taken over, so this alert's own OK and
        // Cancel buttons stay in place.
        getDialogPane().setContent(((DialogPane) root).getContent());

        setOnCloseRequest(event -> closeDialog(event));
    }

    public MailUser showDialog(Image icon) {
        Stage stage = (Stage) getDialogPane().getScene().getWindow();
        stage.getIcons().add(icon);
        stage.initModality(Modality.APPLICATION_MODAL);
        // The mail tab's "Übernehmen" writes the entered credentials into this MailUser; OK waits
        // for them, as in SettingsDialog.showMailDialog.
        result = new MailUser("", "");
        Button okButton = (Button) getDialogPane().lookupButton(ButtonType.OK);
        okButton.disableProperty().bind(result.addressProperty().isEmpty().or(result.passwordProperty().isEmpty()));
        settingsController.showMailTab(result);
        stage.showAndWait();
        // Cancel gives null even when credentials were already applied to result.
        return ButtonType.OK.equals(getResult()) ? result : null;
    }

    private void closeDialog(DialogEvent dialogEvent) {
        if (!getResult().equals(ButtonType.OK) && !getResult().equals(ButtonType.CANCEL)) {
            dialogEvent.consume();
        }
    }

}
