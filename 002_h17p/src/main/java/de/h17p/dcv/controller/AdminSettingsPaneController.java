/*
 * Edits the title and message lines of invoice types chosen from a combo box filled from the
 * database. Choosing a type rebuilds one line editor per stored line, each working on a copy. Save
 * writes the title and the editors' lines back in their displayed order, updates the database and
 * reloads the editors, while discard only reloads. New lines are added as editors and reach the
 * type only when saved.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.control.MessageLineEditor;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.invoice.InvoiceType;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class AdminSettingsPaneController implements Initializable {

	@FXML
	private Button addHint;
	@FXML
	private VBox hints;
	@FXML
	private TextField title;
	@FXML
	private ComboBox<InvoiceType> invoiceType;
	@FXML
	private Label pdfSettings;
	@FXML
	private Button save;
	@FXML
	private Button discardChanges;

	private List<MessageLineEditor> messageLines = new ArrayList<MessageLineEditor>();
	private List<MessageLineEditor> addedMessageLines = new ArrayList<MessageLineEditor>();
	private List<MessageLineEditor> removedMessageLines = new ArrayList<MessageLineEditor>();

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		pdfSettings.getStyleClass().add("offerHeader_1");		
		invoiceType.setItems(DataBase.getInstance().findInvoiceTypes());
		// The listener is registered before selectFirst, so the first type's title and lines are
		// shown right away.
		invoiceType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> invoiceTypeChanged(observable, oldValue, newValue));
		invoiceType.getSelectionModel().selectFirst();
	}

	/**
	 * Shows the selected type's stored title and lines again.
	 */
	@FXML
	private void discardChanges() {
		invoiceTypeChanged(null, null, invoiceType.getValue());
	}

	/**
	 * Stores the title and the lines of the editors, in their order, for the selected type.
	 */
	@FXML
	private void save() {
		InvoiceType selected = invoiceType.getValue();
		selected.setTitle(title.getText());
		// Every child of hints is cast to MessageLineEditor, so nothing else may be added to that
		// box.
		selected.setMessageLines(hints.getChildren().stream()
				.map(editor -> ((MessageLineEditor) editor).getMessageLine())
				.collect(Collectors.toCollection(FXCollections::observableArrayList)));
		DataBase.getInstance().updateInvoiceType(selected);
		// Reloading after the update replaces the editors with fresh copies of the saved lines.
		discardChanges();
	}

	private void invoiceTypeChanged(ObservableValue<? extends InvoiceType> observable,
			InvoiceType oldValue, InvoiceType newValue) {
		// With no selection, the title and the line editors are cleared. The editors edit copies, so
		// the stored lines stay as they are until saved.
		title.setText(newValue == null ? "" : newValue.getTitle());
		hints.getChildren().clear();
		if (newValue != null && newValue.getMessageLines() != null) {
			newValue.getMessageLines().forEach(messageLine -> hints.getChildren().add(new MessageLineEditor(messageLine.createWorkCopy())));
		}		
	}

	@FXML
	private void addHint() {
		MessageLine messageLine = new MessageLine();
		// A new line starts with line number 0, empty text and font height 8. It exists only in
		// its editor until save.
		messageLine.setMessageLine(0);
		messageLine.setText("");
		messageLine.setFontHeight(8);
		MessageLineEditor editor = new MessageLineEditor(messageLine);
		editor.setPadding(new Insets(5, 0, 0, 0));
		hints.getChildren().add(editor);
	}
}
