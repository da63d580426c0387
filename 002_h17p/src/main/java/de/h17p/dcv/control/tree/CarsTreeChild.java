/*
 * Provides the available-cars entry: its pane lists the cars and each car also appears below it as
 * a CarTreeChild, both read from one list fetched from the database once. When the pane reports a
 * chosen car, the matching child item is selected, which needs the tree view and tree item the
 * root assigns while building the tree.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.CarsPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Car;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;

public class CarsTreeChild extends BookingSystemTreeChild
{
    private BookingView<CarsPaneController> view;
    private ObservableList<Car> cars;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public CarsTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        if (view == null)
        {
            try
            {
                view = new BookingView<>(
                        "/de/h17p/dcv/view/CarsPane.fxml");
                view.getController().setItems(getCars());
                view.getController().setOnSelectionAction(this::doOnSelectedAction);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }

    private void doOnSelectedAction(ActionEvent event)
    {
        // The source is cast to Car; with no matching child, null is passed to select.
        getTreeView().getSelectionModel().select(findTreeItem(
                (Car) event.getSource()));
    }

    private TreeItem<BookingSystemTreeChild> findTreeItem(Car car)
    {
        // The cast holds since getChildren creates only CarTreeChild entries; matching uses
        // Car.equals and the first match wins.
        TreeItem<BookingSystemTreeChild> result = getTreeItem().getChildren()
                .stream()
                .filter(treeItem -> ((CarTreeChild) treeItem.getValue())
                        .getCar().equals(car))
                .findFirst().orElse(null);
        return result;
    }

    @Override
    public List<BookingSystemTreeChild> getChildren()
    {
        // No listener is put on the list, so cars added after the tree is built get no child item.
        return getCars().stream()
                .map((car) -> new CarTreeChild(car))
                .collect(Collectors.toList());
    }

    private ObservableList<Car> getCars()
    {
        if (cars == null)
        {
            cars = FXCollections.observableList(DataBase.getInstance()
                    .getAvailableCars());
        }
        return cars;
    }
}
