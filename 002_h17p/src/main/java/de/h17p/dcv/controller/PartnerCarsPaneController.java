/*
 * Lists partner cars in a table with the car name, the partner's name, three seasonal prices drawn
 * as currency and an active checkbox. getPriceColumn is static and generic, so other tables can
 * build the same kind of price column for their own row type. The row context menu keeps the base
 * items and appends a remove entry, which asks for confirmation and then deletes the selected car
 * from the database and from the table.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.CheckBoxTableColumn;
import de.h17p.control.table.H17PTableColumn;
import de.h17p.control.table.cells.CurrencyCell;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.PartnerCar;

import java.util.List;
import java.util.Optional;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.util.Callback;

/**
 * This class is responsible for Displaying a list of Partner Cars inside a Table:
 */
public class PartnerCarsPaneController extends TablePaneController<PartnerCar> {

    @Override
    protected void initializeTable() {
        TableColumn<PartnerCar, String> carColumn = new TableColumn<>("Fahrzeug");

        carColumn.setCellValueFactory(partnerCar -> partnerCar.getValue().getCar().nameProperty());

        TableColumn<PartnerCar, String> nameColumn = new TableColumn<>("Name");
        nameColumn.setCellValueFactory(partnerCar -> partnerCar.getValue().nameProperty());

        // The price columns come from getPriceColumn; each callback supplies the observable price
        // for one season, so cells follow price changes.
        TableColumn<PartnerCar, Integer> lowSeasonPriceColumn = getPriceColumn("Preis Nebensaison",
                param -> param.getValue().getObservablePriceLowSeason());
        lowSeasonPriceColumn.setMinWidth(200);
        TableColumn<PartnerCar, Integer> shoulderSeasonPriceColumn = getPriceColumn("Preis Zwischensaison",
                product -> product.getValue().getObservablePriceShoulderSeason());
        shoulderSeasonPriceColumn.setMinWidth(200);

        TableColumn<PartnerCar, Integer> peakSeasonPriceColumn = getPriceColumn("Preis Hauptsaison",
                product -> product.getValue().getObservablePricePeakSeason());
        peakSeasonPriceColumn.setMinWidth(200);

        TableColumn<PartnerCar, Boolean> activeColumn = new CheckBoxTableColumn<>("Aktiv");
        // The cell value is the car's active property, drawn by a standard checkbox cell.
        activeColumn.setCellValueFactory(partnerCar -> partnerCar.getValue().activeProperty());
        activeColumn.setCellFactory(column -> new CheckBoxTableCell<>());
        activeColumn.setMinWidth(70);

        getTable().getColumns().addAll(carColumn, nameColumn, lowSeasonPriceColumn, shoulderSeasonPriceColumn,
                peakSeasonPriceColumn, activeColumn);
    }

    /**
     * Create a Table column containing prices.
     *
     * @param columnTitle   the title of the column
     * @param valueCallBack the CellValueFactory to fill the created column.
     * @param <S>           the Type of the Elements used inside the Table.
     * @return a new Column calculating it's cell values using the Callback
     */
    public static <S> H17PTableColumn<S, Integer> getPriceColumn(String columnTitle, Callback<TableColumn.CellDataFeatures<S, Integer>, ObservableValue<Integer>> valueCallBack) {
        H17PTableColumn<S, Integer> priceColumn = new H17PTableColumn<>(columnTitle);
        priceColumn.setCellValueFactory(valueCallBack);
        // Each cell is a CurrencyCell, so the integer price is drawn by that cell and not as a
        // plain number.
        priceColumn.setCellFactory(column -> new CurrencyCell<>());
        return priceColumn;
    }

    @Override
    protected List<MenuItem> getRowMenuItems() {
        // Extends the base list, so the inherited menu items stay and Entfernen is appended last.
        List<MenuItem> items = super.getRowMenuItems();

        MenuItem removeCar = new MenuItem("Entfernen");

        removeCar.setOnAction(event -> removeCar());

        items.add(removeCar);
        return items;
    }

    private void removeCar() {
        Alert removeQuestion = new Alert(Alert.AlertType.CONFIRMATION, "Soll das Fahrzeug wirklich entfernt werden?",
                ButtonType.YES, ButtonType.NO);

        // Blocks until the dialog closes.
        Optional<ButtonType> result = removeQuestion.showAndWait();

        // Only an explicit YES removes the car; any other outcome, including an empty result,
        // leaves it in place.
        if (result.isPresent() && result.get().equals(ButtonType.YES)) {
            // Acts on the table's current selection at the moment the dialog closes.
            PartnerCar partnerCar = getTable().getSelectionModel().getSelectedItem();

            // The database entry goes first, then the car is taken out of the table's filterable
            // items so the row disappears.
            DataBase.getInstance().removeCarFromPartner(partnerCar);
            getTable().getFilterableItems().remove(partnerCar);
        }
    }
}
