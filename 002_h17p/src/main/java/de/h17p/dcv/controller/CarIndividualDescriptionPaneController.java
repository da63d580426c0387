/*
 * Edits the individual data of one partner car, namely licence plate, ident number, optional
 * equipment and miscellaneous notes, through its work copy. setPartnerCar fills the fields from
 * the car, binds the work copy to them and ties both buttons to the car's changed flag. save
 * stores the car and then calls applyChanges.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.PartnerCar;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

public class CarIndividualDescriptionPaneController implements Initializable {

    @FXML private TextField licensePlate;
    @FXML private TextField identNumber;
    @FXML private TextArea optionaEquipment;
    @FXML private TextArea miscellaneous;
    @FXML private Label titleLabel;
    @FXML private Button save;
    @FXML private Button discardChanges;

    private PartnerCar partnerCar;

    @Override
    public void initialize (final URL location, final ResourceBundle resources) {
        titleLabel.getStyleClass().add( "partnerCarHeader" );
    }

    public void setPartnerCar (final PartnerCar partnerCar) {
        this.partnerCar = partnerCar;
        // Both buttons are usable only while the partner car reports changes.
        save.disableProperty().bind( partnerCar.changedProperty().not() );
        discardChanges.disableProperty().bind( partnerCar.changedProperty().not() );
        // Fields are filled before the bindings below, so each work-copy property starts out with
        // the car's current value once bound.
        discardChanges();

        // Binding runs one way, from field to work copy: typing updates the work copy, and a bound
        // work-copy property cannot be set directly.
        partnerCar.getWorkCopy().licensePlateProperty().bind( licensePlate.textProperty() );
        partnerCar.getWorkCopy().identNumberProperty().bind( identNumber.textProperty() );
        partnerCar.getWorkCopy().optionalEquipmentProperty().bind( optionaEquipment.textProperty() );
        partnerCar.getWorkCopy().miscellaneousProperty().bind( miscellaneous.textProperty() );
    }

    @FXML
    private void save () {
        DataBase.getInstance().updatePartnerCar( partnerCar );
        partnerCar.applyChanges();
    }

    @FXML
    private void discardChanges () {
        // Resetting the field text also resets the bound work copy, which is how discard undoes
        // edits.
        licensePlate.setText( partnerCar.getLicensePlate() );
        identNumber.setText( partnerCar.getIdentNumber() );
        optionaEquipment.setText( partnerCar.getOptionalEquipment() );
        miscellaneous.setText( partnerCar.getMiscellaneous() );
    }

}
