package de.h17p.dcv.control.tree;

import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;

/**
 * Base of every tree entry: its name and icon come from TreeChildInfo, its pane from getView().
 */
public abstract class BookingSystemTreeChild
{
    private final TreeChildInfo treeChild;
    /**
     * Both stay null until BookingSystemRoot, or a parent adding items later, sets them.
     */
    private TreeView<BookingSystemTreeChild> treeView;
    private TreeItem<BookingSystemTreeChild> treeItem;

    /**
     * Class constructor.
     *
     * @param treeChild name and icon of this tree child
     */
    public BookingSystemTreeChild(TreeChildInfo treeChild)
    {
        this.treeChild = treeChild;
    }

    /**
     * Returns the icon that is show in the tree on the left side of the panes.
     *
     * @return the icon that is show in the tree on the left side of the panes
     */
    public Image getIcon()
    {
        return treeChild.getIcon();
    }

    /**
     * Return the view that is shown on the right side of the panes.
     *
     * @return the view that is shown on the right side of the panes
     */
    public abstract Node getView();

    /**
     * Returns the tree child's children. Default implementation returns an empty
     * list.
     *
     * @return the tree child's children
     */
    public List<BookingSystemTreeChild> getChildren()
    {
        return Collections.emptyList();
    }

    /**
     * The default TreeCell shows this text as the item's label.
     */
    @Override
    public String toString()
    {
        return treeChild.getName();
    }

    public TreeView<BookingSystemTreeChild> getTreeView()
    {
        return treeView;
    }

    /**
     * Needed by children that change the selection in the tree.
     */
    public void setParentTree(
            TreeView<BookingSystemTreeChild> treeView)
    {
        this.treeView = treeView;
    }

    public TreeItem<BookingSystemTreeChild> getTreeItem()
    {
        return treeItem;
    }

    public void setTreeItem(TreeItem<BookingSystemTreeChild> treeItem)
    {
        this.treeItem = treeItem;
    }
}
