/*
 * Builds the left navigation when FXML calls initialize: it asks the DataBase singleton for the
 * user's tabs, and for each tab it creates a TreeView whose hidden BookingSystemRoot holds the
 * tab's entries sorted by position, placed in a tab that cannot be closed. The trees are kept in
 * tab order so that addTreeSelectionChangeListener can attach one listener to all of them and
 * selectFirstTreeItem can pick the first. Both act only on trees that already exist, so they have
 * to be called after initialize.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.control.tree.BookingSystemRoot;
import de.h17p.dcv.control.tree.BookingSystemTreeChild;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.TreeChild;
import de.h17p.dcv.model.UserTab;

import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

/**
 * Navigation on the left: one tab per tab of the user's role, each holding a tree of its entries
 * ordered by their position.
 */
public class LeftPaneController implements Initializable {

    @FXML
    private TabPane tabPane;

    /**
     * Index i holds the tree of tab i, which selectFirstTreeItem relies on for index 0.
     */
    private final List<TreeView<BookingSystemTreeChild>> treeViews = new ArrayList<>();

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        for (UserTab userTab : DataBase.getInstance().findTabsForUser()) {
            // The LinkedHashSet keeps the sorted order, while entries equal by TreeChild.equals
            // collapse into one; entries with the same position keep their stream order.
            Set<TreeChild> treeChildren = userTab.getTreeItems().stream()
                    .sorted(Comparator.comparingInt(TreeChild::getPosition))
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            TreeView<BookingSystemTreeChild> treeView = new TreeView<>();
            treeView.setRoot(new BookingSystemRoot(treeChildren, treeView));
            // With the root hidden, the tab's entries appear as the top level of the tree.
            treeView.setShowRoot(false);
            treeViews.add(treeView);
            tabPane.getTabs().add(new Tab(userTab.getName(), treeView));
        }
    }

    public void addTreeSelectionChangeListener(ChangeListener<? super TreeItem<BookingSystemTreeChild>> listener) {
        // The same listener goes on every tree, so a selection in any tab reaches it; it does not
        // learn which tree fired except through the item.
        treeViews.forEach(treeView -> treeView.getSelectionModel().selectedItemProperty().addListener(listener));
    }

    /**
     * Selects the first entry of the first tab; does nothing without tabs.
     */
    public void selectFirstTreeItem() {
        if (!treeViews.isEmpty()) {
            // Selecting row 0 picks the first visible row, which is the first entry because the
            // root is hidden.
            tabPane.getSelectionModel().select(0);
            treeViews.get(0).getSelectionModel().select(0);
        }
    }
}
