/*
 * Shows a car's name, image and configuration lines and, for plain cars, lets the user edit and
 * save the configuration. setCar loads the car and keeps originalConfiguration as the last saved
 * text. Every edit is compared with that text to enable or disable save and discard. setPartnerCar
 * reuses setCar and then turns the pane read-only with both buttons hidden.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Car;
import de.h17p.dcv.model.PartnerCar;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;

public class CarDescriptionPaneController implements Initializable {

    @FXML private Button save;
    @FXML private Button discardChanges;
    @FXML private TextArea carConfiguration;
    @FXML private ImageView carImage;
    @FXML private Label carLabel;

    private Car car;
    private final BooleanProperty complete = new SimpleBooleanProperty();
    /**
     * Configuration as last loaded or saved, with its lines joined by newlines; this is the
     * baseline that edits are compared with.
     */
    private StringProperty originalConfiguration = new SimpleStringProperty();

    @Override
    public void initialize (final URL location, final ResourceBundle resources) {
        carLabel.getStyleClass().add("partnerCarHeader");
        carImage.setFitWidth( 300 );
        carImage.setPreserveRatio( true );
        // When the baseline itself changes, configurationChanged compares it with its own new
        // value, so both buttons become disabled, for example right after a save.
        originalConfiguration.addListener( (observable, oldValue, newValue) -> configurationChanged(observable, oldValue, newValue) );
    }

    public void setPartnerCar (final PartnerCar partnerCar) {
        setCar( partnerCar.getCar() );
        // Runs after setCar, which made the area editable, so this order is what leaves a partner
        // car's configuration read-only.
        carConfiguration.setEditable( false );
        carConfiguration.setStyle( "text-area-background: #fff2e1;" );
        carConfiguration.setOpacity( 1 );
        save.setVisible( false );
        discardChanges.setVisible( false );
    }

    public void setCar (final Car car) {
        this.car = car;
        carLabel.setText( car.getName() );
        carImage.setImage( car.getImage() );
        originalConfiguration.set( String.join( "\n", car.getConfigurations() ) );
        carConfiguration.setText( originalConfiguration.get() );
        carConfiguration.setEditable( true );
        carConfiguration.textProperty().addListener( (observable, oldValue, newValue) -> configurationChanged( observable, oldValue, newValue ) );
    }

    private void configurationChanged (final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
        // The buttons stay disabled while the text equals the baseline, so typing a character and
        // deleting it again disables them once more.
        save.setDisable( originalConfiguration.get().equals( newValue ) );
        discardChanges.setDisable( originalConfiguration.get().equals( newValue ) );
    }

    @FXML
    private void save () {
        // Each newline-separated line of the area becomes one configuration entry, the inverse of
        // the join in setCar; trailing empty lines are dropped by split.
        car.setConfigurations( FXCollections.observableArrayList( carConfiguration.getText().split( "\n" ) ) );
        DataBase.getInstance().updateCar( car );
        originalConfiguration.set( carConfiguration.getText() );
    }

    @FXML
    private void discardChanges () {
        carConfiguration.setText( originalConfiguration.get() );
    }

}
