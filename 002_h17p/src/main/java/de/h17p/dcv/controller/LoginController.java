/*
 * Login form whose complete flag becomes true only while both the user name and the password text
 * are non-empty; the getters return the text currently in the fields.
 */
package de.h17p.dcv.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

/**
 * Login form: user name and password. The form is complete when both are filled in.
 */
public class LoginController implements Initializable {

    @FXML
    private TextField userName;

    @FXML
    private PasswordField password;

    private final BooleanProperty complete = new SimpleBooleanProperty(false);

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The binding exists only after FXML calls initialize, and until then complete stays
        // false.
        complete.bind(userName.textProperty().isNotEmpty().and(password.textProperty().isNotEmpty()));
    }

    /**
     * Callers may observe the property, but it is bound, so calling set on it throws.
     */
    public BooleanProperty completeProperty() {
        return complete;
    }

    public String getUserName() {
        return userName.getText();
    }

    public String getPassword() {
        return password.getText();
    }
}
