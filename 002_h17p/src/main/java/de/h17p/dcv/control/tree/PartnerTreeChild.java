/*
 * Represents one partner in the tree, labelled with the partner's name and shown with a profile
 * icon. Its view is a tab pane with the partner's details and the partner's cars, built on the
 * first getView call and cached. BookingSystemRoot uses getPartner to pick the partner a dropped
 * car is added to, and selectCarsPane to show the cars tab afterwards; PartnersTreeChild matches
 * entries through getPartner.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.controller.PartnerCarsPaneController;
import de.h17p.dcv.controller.PartnerPaneController;
import de.h17p.dcv.model.Partner;

import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;

public class PartnerTreeChild extends BookingSystemTreeChild
{
    private TabPane view;
    private BookingView<PartnerPaneController> partnerView;
    private BookingView<PartnerCarsPaneController> carsView;
    private final Partner partner;

    /**
     * Class constructor.
     *
     * @param partner information about this tree child
     */
    public PartnerTreeChild(Partner partner)
    {
        super(new PartnerTreeChildInfo(partner.getName()));
        this.partner = partner;
    }

    @Override
    public Node getView()
    {
        if (view == null)
        {
            // Assigned before loading, so a failed load leaves a cached tab pane with the tabs
            // added so far.
            view = new TabPane();
            view.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
            view.setBackground(ControlHelper.YELLOW_BACKGROUND);
            view.setOpacity(1.0);

            try
            {
                partnerView = new BookingView<>(
                        "/de/h17p/dcv/view/PartnerPane.fxml");
                partnerView.getController().setPartner(partner);
                view.getTabs().add(new Tab("Partner", partnerView));
                carsView = new BookingView<>(
                        "/de/h17p/dcv/view/PartnerCarsPane.fxml");
                // The pane gets the partner's car list itself; no tree items are kept for these
                // cars.
                carsView.getController().setItems(partner.getPartnerCars());
                view.getTabs().add(new Tab("Fahrzeuge", carsView));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }

    public Partner getPartner()
    {
        return partner;
    }

    /*
     * Show the second tab.
     */
    public void selectCarsPane()
    {
        // Needs getView to have run, since view is null until then. The cars tab is picked because
        // it was added last; if the cars pane failed to load, the last tab is the partner tab.
        view.getSelectionModel().selectLast();
    }

    /**
     * A simple class that is used when a {@link PartnerTreeChild} object is
     * constructed.
     */
    private static class PartnerTreeChildInfo implements TreeChildInfo
    {
        private String name;
        private Image icon;

        /**
         * Class constructor.
         *
         * @param name the name shown in the tree
         */
        public PartnerTreeChildInfo(String name)
        {
            this.name = name;
            icon = new Image("images/profile-32x32-gelb.png");
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public Image getIcon()
        {
            return icon;
        }
    }
}
