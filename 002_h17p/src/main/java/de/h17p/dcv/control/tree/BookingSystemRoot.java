package de.h17p.dcv.control.tree;

import de.h17p.control.Helpers;
import de.h17p.dcv.controller.ClipBoardCar;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.TreeChild;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

/**
 * Tree root whose children are built by reflection from the configured TreeChild entries.
 */
public class BookingSystemRoot extends TreeItem<BookingSystemTreeChild>
{
    /**
     * Class constructor. Creates the tree root element and creates tree items
     * from {@link TreeChild} objects. Every {@link TreeItem} contains
     * {@link BookingSystemTreeChild} objects that are generated on runtime from
     * {@link TreeChild} objects.
     *
     * @param treeChildSet  set with {@link TreeChild} objects
     * @param treeView      the tree view with the mentioned root element
     */
    public BookingSystemRoot(Set<TreeChild> treeChildSet,
            TreeView<BookingSystemTreeChild> treeView)
    {
        // Each class named by getClassName() must extend BookingSystemTreeChild and have a public
        // constructor taking a TreeChild. Any failure (unknown class, missing constructor,
        // constructor exception) prints the trace and yields null, which addChildren skips. Items
        // appear in the set's iteration order.
        List<BookingSystemTreeChild> treeChildren = treeChildSet.stream()
                .map((treeChild) ->
                {
                    try
                    {
                        return (BookingSystemTreeChild) Class
                                .forName(treeChild.getClassName())
                                .getConstructor(TreeChild.class)
                                .newInstance(treeChild);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                })
                .collect(Collectors.toList());
        addChildren(treeChildren, this, treeView);

        // A car of the catalogue (ClipBoardCar) dropped onto a partner's cars goes to that partner.
        treeView.setOnDragOver((event) ->
        {
            if (event.getDragboard().hasContent(Helpers.JAVA_FORMAT)
                    && findCarsEntry(event) != null)
            {
                event.acceptTransferModes(TransferMode.COPY);
            }
            event.consume();
        });
        treeView.setOnDragDropped((event) -> dropCar(event, treeView));
    }

    /**
     * Returns the entry under the pointer if it shows a partner's cars (the own cars or a
     * partner), else null.
     */
    private static BookingSystemTreeChild findCarsEntry(DragEvent event)
    {
        Node node = event.getPickResult().getIntersectedNode();
        while (node != null && !(node instanceof TreeCell))
        {
            node = node.getParent();
        }
        Object entry = node == null ? null : ((TreeCell<?>) node).getItem();
        return entry instanceof PartnerCarsTreeChild || entry instanceof PartnerTreeChild
                ? (BookingSystemTreeChild) entry : null;
    }

    /**
     * Adds the dropped car to the entry's partner and shows that partner's cars.
     */
    private static void dropCar(DragEvent event,
            TreeView<BookingSystemTreeChild> treeView)
    {
        BookingSystemTreeChild entry = findCarsEntry(event);
        if (entry != null)
        {
            ClipBoardCar car = (ClipBoardCar) event.getDragboard()
                    .getContent(Helpers.JAVA_FORMAT);
            Partner partner = entry instanceof PartnerTreeChild
                    ? ((PartnerTreeChild) entry).getPartner()
                    : DataBase.getInstance().getActualUser().getPartner();
            DataBase.getInstance().addCarToPartner(partner, car.getId());
            treeView.getSelectionModel().select(entry.getTreeItem());
            if (entry instanceof PartnerTreeChild)
            {
                ((PartnerTreeChild) entry).selectCarsPane();
            }
            event.setDropCompleted(true);
        }
        event.consume();
    }

    /**
     * Create tree items from BookingSystemTreeChild objects and set this items
     * to the parent tree item.
     *
     * @param treeChildren  tree child objects
     * @param parent        the parent tree item
     * @param treeView      the tree view where the parent belongs to
     */
    private void addChildren(List<BookingSystemTreeChild> treeChildren,
            TreeItem<BookingSystemTreeChild> parent,
            TreeView<BookingSystemTreeChild> treeView)
    {
        // Tree view and tree item are set before getChildren() is called, because some children
        // read them while building their own children or register listeners that use them.
        treeChildren.forEach((child) ->
        {
            if (child != null)
            {
                child.setParentTree(treeView);
                TreeItem<BookingSystemTreeChild> treeItem = new TreeItem<>(
                        child, new ImageView(child.getIcon()));
                child.setTreeItem(treeItem);
                parent.getChildren().add(treeItem);
                // Recursion goes as deep as getChildren() returns items; children that query the
                // database do so here, at tree construction.
                addChildren(child.getChildren(), treeItem, treeView);
            }
        });
    }
}
