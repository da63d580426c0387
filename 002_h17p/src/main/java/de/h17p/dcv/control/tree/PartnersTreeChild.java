/*
 * Provides the partners entry: its pane lists all partners from the database and each partner also
 * appears below it as a PartnerTreeChild. Both use one list, fetched on first need and cached.
 * When the pane reports a chosen partner, the matching child item is selected in the tree.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.PartnersPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;

public class PartnersTreeChild extends BookingSystemTreeChild
{
    private BookingView<PartnersPaneController> view;
    private ObservableList<Partner> partners;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public PartnersTreeChild(TreeChild treeChild)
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
                        "/de/h17p/dcv/view/PartnersPane.fxml");
                view.getController().setItems(getPartners());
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

    /**
     * The event source must be a Partner; the matching child item is then selected in the tree.
     */
    private void doOnSelectedAction(ActionEvent event)
    {
        // The source is compared without a cast, so a source that matches no partner finds nothing
        // and null is passed to select; the cast on the value holds since getChildren creates only
        // PartnerTreeChild entries.
        getTreeView().getSelectionModel().select(getTreeItem().getChildren()
                .stream()
                .filter(treeItem -> ((PartnerTreeChild) treeItem.getValue())
                        .getPartner().equals(event.getSource()))
                .findFirst().orElse(null));
    }

    @Override
    public List<BookingSystemTreeChild> getChildren()
    {
        // No listener is put on the list, so partners added after the tree is built get no child
        // item.
        return getPartners().stream()
                .map((partner) -> new PartnerTreeChild(partner))
                .collect(Collectors.toList());
    }

    private ObservableList<Partner> getPartners()
    {
        if (partners == null)
        {
            partners = DataBase.getInstance().findPartners();
        }
        return partners;
    }
}
