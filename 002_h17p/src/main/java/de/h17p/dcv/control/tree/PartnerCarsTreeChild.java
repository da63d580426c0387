/*
 * Provides the entry for the current user's partner's cars. Its pane and its child entries, one
 * PartnerCarTreeChild per car, come from the partner's observable car list, read once and cached;
 * a listener on that list keeps the child tree items in step with later additions and removals.
 * Choosing a car in the pane selects its child item.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.PartnerCarsPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.PartnerCar;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.image.ImageView;

public class PartnerCarsTreeChild extends BookingSystemTreeChild
{
    private BookingView<PartnerCarsPaneController> view;
    private ObservableList<PartnerCar> partnerCars;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public PartnerCarsTreeChild(TreeChild treeChild)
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
                        "/de/h17p/dcv/view/PartnerCarsPane.fxml");
                view.getController().setItems(getPartnerCars());
                view.getController().setOnSelectionAction(
                        this::doOnSelectedAction);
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
        // The source is cast to PartnerCar; with no matching child, null is passed to select.
        getTreeView().getSelectionModel().select(
                findTreeItem((PartnerCar) event.getSource()));
    }

    private TreeItem<BookingSystemTreeChild> findTreeItem(
            PartnerCar partnerCar)
    {
        // Matching uses PartnerCar.equals; the cast holds because only PartnerCarTreeChild items
        // are ever added under this entry.
        TreeItem<BookingSystemTreeChild> result = getTreeItem().getChildren()
                .stream()
                .filter(treeItem -> ((PartnerCarTreeChild) treeItem.getValue())
                        .getPartnerCar().equals(partnerCar))
                .findFirst().orElse(null);
        return result;
    }

    @Override
    public List<BookingSystemTreeChild> getChildren()
    {
        return getPartnerCars().stream()
                .map((partnerCar) -> new PartnerCarTreeChild(partnerCar))
                .collect(Collectors.toList());
    }

    private ObservableList<PartnerCar> getPartnerCars()
    {
        if (partnerCars == null)
        {
            partnerCars = DataBase.getInstance().getActualUser().getPartner()
                    .getPartnerCars();
            // Registered once, on the first fetch. The handler needs getTreeItem; when the root
            // builds the tree it sets this entry's tree item before calling getChildren.
            partnerCars.addListener(this::partnerCarsChanged);
        }
        return partnerCars;
    }

    private void partnerCarsChanged(ListChangeListener.Change<?
            extends PartnerCar> change)
    {
        // Each change step is handled in turn; permutations and updates have no removed or added
        // elements and change nothing. A replacement has both, so the old item is removed before
        // the new one is added.
        while (change.next())
        {
            removeTreeItems(change.getRemoved());
            addTreeItems(change.getAddedSubList());
        }
    }

    private void addTreeItems(List<? extends PartnerCar> addedSubList)
    {
        // New items are always appended, whatever their list index: with cars [A, B], inserting C
        // at index 0 gives tree items A, B, C.
        addedSubList.stream()
                .map((partnerCar) -> new PartnerCarTreeChild(partnerCar))
                .forEach((treeChild) ->
                {
                    treeChild.setParentTree(getTreeView());
                    TreeItem<BookingSystemTreeChild> treeItem = new TreeItem<>(
                            treeChild, new ImageView(treeChild.getIcon()));
                    treeChild.setTreeItem(treeItem);
                    getTreeItem().getChildren().add(treeItem);
                });
    }

    private void removeTreeItems(List<? extends PartnerCar> removed)
    {
        // Removal is by equals, so every item whose car equals a removed car goes.
        getTreeItem().getChildren().removeIf((treeItem) -> removed.contains(
                ((PartnerCarTreeChild) treeItem.getValue()).getPartnerCar()));
    }
}
