/*
 * Edits one partner car's name, three seasonal prices and active flag through a work copy whose
 * properties are bound to the form controls. initialize sets up the three price spinners, parses
 * typed text straight into their values and keeps one validity flag per season; setPartnerCar must
 * follow, loading the values, binding the work copy and enabling the buttons. save stores the car
 * through DataBase and then applies the changes, while discardChanges reloads the controls from
 * the car, and through the bindings the work copy follows.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.PartnerCar;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;

/**
 * The PartnerCarSettingsPaneController implements the Behaviour and logic for
 * the Partner Car Settings Pane.
 */
public class PartnerCarSettingsPaneController implements Initializable {

    @FXML
    private CheckBox active;
    @FXML
    private TextField name;
    @FXML
    private Button savePrices;
    @FXML
    private Button discardChanges;
    @FXML
    private Spinner<Integer> lowSeason;
    @FXML
    private Spinner<Integer> shoulderSeason;
    @FXML
    private Spinner<Integer> peakSeason;
    @FXML
    private Label car;

    private PartnerCar partnerCar;
    /**
     * True only when the name and all three price editors are non-empty and each price is above
     * zero; gates the save button.
     */
    private final BooleanProperty complete = new SimpleBooleanProperty();
    /**
     * Per-season flag, true when that spinner's value is above zero, so a price of 0 blocks
     * saving.
     */
    private final BooleanProperty lowSeasonValid = new SimpleBooleanProperty();
    private final BooleanProperty shoulderSeasonValid = new SimpleBooleanProperty();
    private final BooleanProperty peakSeasonValid = new SimpleBooleanProperty();

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        car.getStyleClass().add("partnerCarHeader");

        // Spinner limits are 0 and 10000, starting at 0.
        lowSeason.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        lowSeason.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) ->
                lowSeasonValid.set(newValue > 0));
        // Every keystroke is parsed into the value, so typing 250 sets the value to 250 without
        // waiting for a commit.
        lowSeason.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(lowSeason));

        shoulderSeason.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        shoulderSeason.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) ->
                shoulderSeasonValid.set(newValue > 0));
        shoulderSeason.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(shoulderSeason));

        peakSeason.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        peakSeason.valueProperty().addListener((ChangeListener<Integer>) (observable, oldValue, newValue) ->
                peakSeasonValid.set(newValue > 0));
        peakSeason.getEditor().textProperty().addListener((observable, oldValue , newValue) -> setValue(peakSeason));
    }

    /**
     * Set a new Partner Car and apply it's values.
     * @param partnerCar the new Partner Car to set.
     */
    public void setPartnerCar(PartnerCar partnerCar) {
        this.partnerCar = partnerCar;
        car.setText(partnerCar.getCar().getName());

        // Loads the stored values into the controls before the bindings below, so the work copy
        // starts with the stored values.
        discardChanges();

        // The active checkbox is locked once the car has a calendar.
        active.setDisable(partnerCar.getCarCalendar() != null);

        // Save needs both a pending change and a complete form; discard needs only a pending
        // change.
        savePrices.disableProperty().bind(partnerCar.changedProperty().not().or(complete.not()));
        discardChanges.disableProperty().bind(partnerCar.changedProperty().not());

        // One-way bindings: the controls drive the work copy, which can then no longer be set
        // directly.
        partnerCar.getWorkCopy().nameProperty().bind(name.textProperty());
        partnerCar.getWorkCopy().priceLowSeasonProperty().bind(lowSeason.valueProperty());
        partnerCar.getWorkCopy().priceShoulderSeasonProperty().bind(shoulderSeason.valueProperty());
        partnerCar.getWorkCopy().pricePeakSeasonProperty().bind(peakSeason.valueProperty());
        partnerCar.getWorkCopy().activeProperty().bind(active.selectedProperty());

        // Set explicitly because the value listeners fire only on a change; a loaded price equal
        // to the spinner's earlier value would leave its flag stale.
        lowSeasonValid.set(lowSeason.getValue() > 0);
        shoulderSeasonValid.set(shoulderSeason.getValue() > 0);
        peakSeasonValid.set(peakSeason.getValue() > 0);

        peakSeason.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // Selects all text when the peak season spinner gains focus, so typing replaces
                // the old price; the other two spinners have no such listener.
                if (newValue) {
                    peakSeason.getEditor().selectAll();
                }
            }
        });

        complete.bind(name.textProperty().isNotEmpty().and(lowSeason.getEditor().textProperty().isNotEmpty())
                .and(lowSeasonValid)
                .and(shoulderSeason.getEditor().textProperty().isNotEmpty()).and(shoulderSeasonValid)
                .and(peakSeason.getEditor().textProperty().isNotEmpty()).and(peakSeasonValid));
    }

    /**
     * Set the Value of a {@link Spinner} to the Editors text.
     * @param season the Spinner to apply to.
     */
    private void setValue(Spinner<Integer> season) {
        try {
            // Non-numeric or empty text throws here and the spinner keeps its last valid value.
            int value = Integer.parseInt(season.getEditor().getText());
            season.getValueFactory().setValue(value);
            // Moves the caret back to the end after the value is set, so typing continues after
            // the last digit.
            season.getEditor().positionCaret(season.getEditor().getText().length());
        } catch (NumberFormatException ignore) {
            // Editor does not contain a valid Integer, do not set value.
        }
    }

    /**
     * Saves all Changes to the Partner Car.
     */
    @FXML
    private void save() {
        // The car is stored before the work copy changes are applied to it.
        DataBase.getInstance().updatePartnerCar(partnerCar);
        partnerCar.applyChanges();
    }

    /**
     * discards all changes to the Partner Car values.
     */
    @FXML
    private void discardChanges() {
        // Writing to the controls also resets the work copy, since its properties are bound to
        // them.
        name.setText(partnerCar.getName());
        lowSeason.getValueFactory().setValue(partnerCar.getPriceLowSeason());
        shoulderSeason.getValueFactory().setValue(partnerCar.getPriceShoulderSeason());
        peakSeason.getValueFactory().setValue(partnerCar.getPricePeakSeason());
        active.setSelected(partnerCar.isActive());
    }
}
