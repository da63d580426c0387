/*
 * Backs an accessory form with a name, a description, a price spinner and three payment-type radio
 * buttons. setAccessory fills the controls from the accessory, then binds its work copy's
 * properties to them, so edits flow into the work copy while the accessory keeps its own values.
 * Each control change recomputes the complete flag, which holders observe through
 * completeProperty. The price is held at zero while the inclusive option is selected.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.PaymentType;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;

public class AccessoryPaneController implements Initializable {

	@FXML
	private TextField accessoryName;
	@FXML
	private TextArea accessoryDescription;
	@FXML
	private ToggleGroup paymentTypeGroup;
	@FXML
	private RadioButton inclusive;
	@FXML
	private RadioButton oneTime;
	@FXML
	private RadioButton perDay;
	@FXML
	private Spinner<Integer> price;
	@FXML
	private Label accessoryTitle;

	private final BooleanProperty complete = new SimpleBooleanProperty(false);
	private final ObjectProperty<PaymentType> paymentType = new SimpleObjectProperty<>();
	private Accessory accessory;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		accessoryTitle.getStyleClass().add("seasonHeader");
		price.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
		price.valueProperty().addListener((observable, oldValue, newValue) -> valueChanged(observable, oldValue, newValue));
		// Each keystroke in the editor is parsed and pushed into the value without waiting for a
		// commit, so the work copy and the complete flag follow typing. Text that is not an
		// integer is ignored.
		price.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(price));
		price.getEditor().setAlignment(Pos.CENTER_RIGHT);
		// The spinner and its editor are both disabled while inclusive is selected, which matches
		// inclusiveChanged forcing the price to 0.
		price.disableProperty().bind(inclusive.selectedProperty());
		price.getEditor().disableProperty().bind(inclusive.selectedProperty());
		inclusive.selectedProperty().addListener((observable, oldValue, newValue) -> inclusiveChanged(observable, oldValue, newValue));
		oneTime.selectedProperty().addListener((observable, oldValue, newValue) -> oneTimeChanged(observable, oldValue, newValue));
		perDay.selectedProperty().addListener((observable, oldValue, newValue) -> perDayChanged(observable, oldValue, newValue));
		accessoryName.textProperty().addListener((observable, oldValue, newValue) -> valueChanged());
	}

	public Accessory getAccessory() {
		return accessory;
	}

	public void setAccessory(Accessory accessory) {
		this.accessory = accessory;
		// The controls are filled before binding, so the work copy starts from the accessory's own
		// values. The bindings are one-way, from the controls into the work copy.
		resetValues();
		accessory.getWorkCopy().nameProperty().bind(accessoryName.textProperty());
		accessory.getWorkCopy().descriptionProperty().bind(accessoryDescription.textProperty());
		accessory.getWorkCopy().priceProperty().bind(price.valueProperty());
		accessory.getWorkCopy().paymentTypeProperty().bind(paymentType);

	}

	public void resetValues() {
		accessoryName.setText(accessory.getName());
		price.getValueFactory().setValue(accessory.getPrice());
		accessoryDescription.setText(accessory.getDescription());
		// FIX selects the one-time button and INCLUSIVE the inclusive one; every other type
		// selects per day. The selection listeners then set paymentType.
		switch (accessory.getPaymentType()) {
			case FIX: oneTime.setSelected(true); break;
			case INCLUSIVE: inclusive.setSelected(true); break;
			default: perDay.setSelected(true);
		}
	}

	private void inclusiveChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Reacts only when the button becomes selected; the newly selected button's own listener
		// covers the switch away from it. The price is reset to 0 before the type changes.
		if (newValue) {
			price.getValueFactory().setValue(0);
			paymentType.set(PaymentType.INCLUSIVE);
			valueChanged();
		}		
	}

	private void oneTimeChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (newValue) {
			paymentType.set(PaymentType.FIX);
			valueChanged();
		}		
	}

	private void perDayChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if (newValue) {
			paymentType.set(PaymentType.PER_DAY);
			valueChanged();
		}		
	}

	public BooleanProperty completeProperty() {
		return complete;
	}

	private void valueChanged(ObservableValue<? extends Integer> observable,
			Integer oldValue, Integer newValue) {
		valueChanged();
	}

	private void valueChanged() {
		// Complete means a non-empty name and a price that fits the payment type: exactly 0 for
		// inclusive, above 0 otherwise. For example, per day with price 0 is incomplete, per day
		// with 15 is complete, and inclusive with 0 is complete.
		complete.set(!accessoryName.getText().isEmpty() &&
				((inclusive.isSelected() && price.getValue() == 0) || (!inclusive.isSelected() && price.getValue() > 0)));
	}

	private void setValue(Spinner<Integer> price) {
		try {
			int value = Integer.parseInt(price.getEditor().getText());
			// Setting the value can rewrite the editor text, so the caret is moved back to the end
			// to keep typing in place.
			price.getValueFactory().setValue(value);
			price.getEditor().positionCaret(price.getEditor().getText().length());
		}catch (NumberFormatException e) {}
	}

}
