/*
 * Lists cars with their name and joined configuration lines, and lets a row be dragged out as a
 * copy of its car. The drag carries a ClipBoardCar holding the car's id and name under
 * Helpers.JAVA_FORMAT, with a snapshot of the row as the drag image.
 */
package de.h17p.dcv.controller;

import de.h17p.control.Helpers;
import de.h17p.dcv.model.Car;

import javafx.beans.binding.Bindings;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

public class CarsPaneController extends TablePaneController<Car> {

    @Override
    protected void initializeTable () {
        TableColumn<Car, String> nameColumn = new TableColumn<>( "Fahrzeug" );
        nameColumn.setCellValueFactory( car -> car.getValue().nameProperty() );

        TableColumn<Car, String> descriptionColumn = new TableColumn<>( "Beschreibung" );
        // The configuration lines, one after the other.
        descriptionColumn.setCellValueFactory( car -> Bindings.createStringBinding(
                () -> String.join( ", ", car.getValue().getConfigurations() ), car.getValue().configurationsProperty() ) );

        getTable().getColumns().addAll(nameColumn, descriptionColumn);
    }

    @Override
    protected void onRowDragDetected (final MouseEvent event, final TableRow<Car> row) {
        final Car car = row.getItem();
        // An empty row has no car, so no drag starts there, but the event is still consumed.
        if (car != null) {
            final Dragboard dragboard = getTable().startDragAndDrop( TransferMode.COPY );
            final ClipboardContent content = new ClipboardContent();
            final ClipBoardCar clipBoardCar = new ClipBoardCar(car.getId(), car.getName());
            content.put( Helpers.JAVA_FORMAT, clipBoardCar );
            dragboard.setContent( content );
            dragboard.setDragView( row.snapshot( null, null ) );
        }
        event.consume();
    }

}
