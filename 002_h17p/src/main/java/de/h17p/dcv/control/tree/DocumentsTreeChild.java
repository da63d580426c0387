package de.h17p.dcv.control.tree;

import de.h17p.dcv.model.TreeChild;

import javafx.scene.Node;

/**
 * Tree entry that has no pane.
 */
public class DocumentsTreeChild extends BookingSystemTreeChild
{

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public DocumentsTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    /**
     * Always null; callers must cope with an entry without a view.
     */
    @Override
    public Node getView()
    {
        return null;
    }

}
