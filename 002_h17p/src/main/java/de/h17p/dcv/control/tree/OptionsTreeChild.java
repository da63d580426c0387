/*
 * Builds the options entry's view: a tab pane with a general tab and a seasons tab, created once
 * on the first getView call and cached. The general pane is given the partner of the user who is
 * current in the database at that moment; a later change of user does not reach the cached pane.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.controller.CommonOptionPaneController;
import de.h17p.dcv.controller.SeasonsOptionPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class OptionsTreeChild extends BookingSystemTreeChild
{
    private TabPane view;
    private BookingView<SeasonsOptionPaneController> seasonsOption;
    private BookingView<CommonOptionPaneController> commonOption;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public OptionsTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        if (view == null)
        {
            // The tab pane exists before loading, so if loading fails partway it is cached with
            // whatever tabs were added (none, or only the general tab) and is never rebuilt.
            view = new TabPane();
            // Tab closing is disabled so neither tab can be removed by the user.
            view.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
            view.setBackground(ControlHelper.YELLOW_BACKGROUND);
            view.setOpacity(1.0);
            try
            {
                commonOption = new BookingView<>(
                        "/de/h17p/dcv/view/CommonOptionPane.fxml");
                view.getTabs().add(new Tab("Allgemein", commonOption));
                commonOption.getController().setPartner(
                        DataBase.getInstance().getActualUser().getPartner());
                seasonsOption = new BookingView<>(
                        "/de/h17p/dcv/view/SeasonsOptionPane.fxml");
                view.getTabs().add(new Tab("Saisonzeiten", seasonsOption));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }
}
