/*
 * Supplies a leaf entry whose profile pane is built on the first getView call, given the user who
 * is current in the database at that moment, and then reused, so a later change of user does not
 * reach it.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.ProfilePaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;

import javafx.scene.Node;

public class ProfileTreeChild extends BookingSystemTreeChild
{
    private BookingView<ProfilePaneController> view;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public ProfileTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        // On a load failure view stays null and the next call retries.
        if (view == null)
        {
            try
            {
                view = new BookingView<>(
                        "/de/h17p/dcv/view/ProfilePane.fxml");
                view.getController().setUser(DataBase.getInstance()
                        .getActualUser());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }
}
