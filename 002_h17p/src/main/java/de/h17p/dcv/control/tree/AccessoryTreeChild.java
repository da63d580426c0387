/*
 * Supplies the accessories entry of the navigation tree: a leaf whose pane is built on the first
 * getView call and then reused. The pane's controller receives the accessory list from the
 * database once, at that moment, so the pane sees later changes only through that same list.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.AccessoriesPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javafx.scene.Node;

public class AccessoryTreeChild extends BookingSystemTreeChild
{
    private BookingView<AccessoriesPaneController> view;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public AccessoryTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        // Lazy build; if construction throws, view stays null, null is returned and the next call
        // tries again.
        if (view == null)
        {
            try
            {
                view = new BookingView<>(
                        "/de/h17p/dcv/view/AccessoriesPane.fxml");
                view.getController().setItems(
                        DataBase.getInstance().findAccessories());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public List<BookingSystemTreeChild> getChildren()
    {
        return Collections.emptyList();
    }
}
