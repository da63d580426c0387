package de.h17p.dcv.control.tree;

import de.h17p.dcv.model.TreeChild;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;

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
