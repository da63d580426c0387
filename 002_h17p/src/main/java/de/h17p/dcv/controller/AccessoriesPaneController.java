/*
 * Lists accessories in a table with name, description, payment type and price columns, and handles
 * editing through dialogs. The empty-row menu adds a new accessory created through the current
 * user's partner. The row menu extends the parent's items with a delete entry, and the selection
 * action opens the selected accessory in the edit dialog. Deletion asks for confirmation first.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableColumn;
import de.h17p.dcv.control.AccessoryDialog;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;

public class AccessoriesPaneController extends TablePaneController<Accessory> {

	private ContextMenu emptyRowPopup;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		super.initialize(location, resources);
		getTable().setMinHeight(50);
		// The selection action opens the edit dialog for whichever row is selected when it fires.
		setOnSelectionAction(event -> editAccessory());
	}

	@Override
	protected void initializeTable() {
		H17PTableColumn<Accessory, String> nameColumn = new H17PTableColumn<>("Name");
		nameColumn.setCellValueFactory(data -> data.getValue().nameProperty());
		nameColumn.setMinWidth(150);
		TableColumn<Accessory, String> descriptionColumn = new TableColumn<>("Beschreibung");
		descriptionColumn.setCellValueFactory(data -> data.getValue().descriptionProperty());
		descriptionColumn.setMinWidth(250);
		TableColumn<Accessory, String> paymentTypeColumn = new TableColumn<>("Zahlungsart");
		// The payment type is an object property, so asString turns it into the text the column
		// shows.
		paymentTypeColumn.setCellValueFactory(data -> data.getValue().paymentTypeProperty().asString());
		// The price column is built by the static helper that the car table controller provides,
		// rather than being set up here.
		TableColumn<Accessory, Integer> priceColumn = PartnerCarsPaneController.getPriceColumn("Preis",
				data -> data.getValue().getObservablePrice());
		getTable().getColumns().addAll(nameColumn, descriptionColumn, paymentTypeColumn, priceColumn);
	}

	@Override
	protected List<MenuItem> getEmptyRowMenuItems() {
		MenuItem addItem = new MenuItem("Hinzufügen");
		addItem.setOnAction(event -> addAccessory());
		return Collections.singletonList(addItem);
	}

	@Override
	protected String getSelectionActionItemText() {
		return "Bearbeiten";
	}

	@Override
	protected List<MenuItem> getRowMenuItems() {
		// The parent's list is appended to, so it must be modifiable; the delete entry comes after
		// the parent's own entries.
		List<MenuItem> items = super.getRowMenuItems();		
		MenuItem removeItem = new MenuItem("Löschen");
		removeItem.setOnAction(event -> removeAccessory());
		items.add(removeItem);
		return items;
	}

	private void addAccessory() {
		try {
			AccessoryDialog accessoryDialog = new AccessoryDialog();
			// The new accessory is created through the current user's partner and then shown in
			// the dialog. If building the dialog throws an IOException, the error is printed and
			// nothing is shown.
			accessoryDialog.showDialog(DataBase.getInstance().getActualUser().getPartner().createNewAccessory());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void editAccessory() {
		Accessory accessory = getTable().getSelectionModel().getSelectedItem();
		try {
			AccessoryDialog accessoryDialog = new AccessoryDialog();
			accessoryDialog.showDialog(accessory);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void removeAccessory() {
		Accessory accessory = getTable().getSelectionModel().getSelectedItem();
		Alert insertQuestion = new Alert(Alert.AlertType.CONFIRMATION,
				"Soll das Zubehör wirklich gelöscht werden?",
				ButtonType.YES, ButtonType.NO);
		Optional<ButtonType> result = insertQuestion.showAndWait();
		// Only YES removes the accessory from the database; NO or closing the dialog does nothing.
		if (result.isPresent() && result.get().equals(ButtonType.YES)) {
			DataBase.getInstance().removeAccessory(accessory);
		}		
	}
}
