/*
 * Builds a left-aligned toolbar of icon buttons in file, view and help groups, with etched
 * separators between them. Each button is stored under its menu path joined with "/" and fires a
 * prebuilt event through EventController when pressed. Callers enable or select buttons by the
 * same menu path the menu bar uses, and setEnabled copies those states from an ApplicationMenuBar.
 * The file buttons are created disabled, so they stay off until a menu bar sync or setItemEnabled
 * turns them on.
 */
package de.h17p.gui;

import de.h17p.application.event.OpenFileEvent;
import de.h17p.application.event.PrintEvent;
import de.h17p.application.event.RefreshEvent;
import de.h17p.application.event.SaveAsEvent;
import de.h17p.application.event.SaveFileEvent;
import de.h17p.application.event.ShowAboutApplicationEvent;
import de.h17p.application.event.ToggleMenuEvent;
import de.h17p.application.menu.ApplicationMenuBar;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.event.EventController;
import de.h17p.swing.TwoStateToolbarButton;
import de.h17p.swing.border.SelectSideEtchedBorder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This is the main toolbar of the application
 * 
 */
public class ApplicationToolBar extends JPanel {
  /**
   * Menu items <path,button>
   */
  private HashMap<String, JButton> buttons = new HashMap<String, JButton>();

  /**
   * Create a new app toolbar
   */
  public ApplicationToolBar() {
    // Without a menu bar, every button keeps the state it was given when created.
    this(null);
  }

  /**
   * The groups are added first and the menu bar sync runs last, so that every button is already in
   * the map when states are copied.
   */
  public ApplicationToolBar(ApplicationMenuBar menuBar) {
    super();
    String tooltip;
    setLayout(new FlowLayout(FlowLayout.LEFT));

    addFileSection();
    addSeparator();
    addViewSection();
    addSeparator();

    tooltip = ApplicationTranslator.getTranslation("menu.help.about.tooltip");
    addButton(new String[] {"menu.help", "menu.help.about"}, ApplicationIcons.ABOUT_ICON, tooltip,
        new ShowAboutApplicationEvent());

    if (menuBar != null) {
      setEnabled(menuBar);
    }
  }

  public void setItemEnabled(String[] menuPath, boolean enabled) {
    // A path that has no button is ignored, because the lookup returns null.
    final JButton button = buttons.get(getPathString(menuPath));
    if (button != null) {
      button.setEnabled(enabled);
    }
  }

  public void setItemSelected(String[] menuPath, boolean selected) {
    // As with enabling, a menu path with no matching button changes nothing.
    final JButton button = buttons.get(getPathString(menuPath));
    if (button != null) {
      button.setSelected(selected);
    }
  }

  public void setEnabled(ApplicationMenuBar menuBar) {
    for (Map.Entry<String, JButton> entry : buttons.entrySet()) {
      // A key such as "menu.file/menu.file.open/" splits into {"menu.file", "menu.file.open"},
      // because String.split drops trailing empty strings; this matches the array the button was
      // created with.
      String[] path = entry.getKey().split("/");
      Boolean enabled = menuBar.isItemEnabled(path);
      // A null answer from the menu bar is treated as enabled, so the button stays usable.
      entry.getValue().setEnabled(enabled == null || enabled);
      Boolean selected = menuBar.isItemSelected(path);
      entry.getValue().setSelected(selected == null || selected);
    }
  }

  /**
   * Adds the file related toolbar items
   */
  private void addFileSection() {
    String tooltip;

    tooltip = ApplicationTranslator.getTranslation("menu.file.open.tooltip");
    // The disabled state is set on the returned button after it has been added and keyed.
    addButton(new String[] {"menu.file", "menu.file.open"}, ApplicationIcons.FILE_OPEN_ICON, tooltip, new OpenFileEvent())
        .setEnabled(false);

    tooltip = ApplicationTranslator.getTranslation("menu.file.save.tooltip");
    addButton(new String[] {"menu.file", "menu.file.save"}, ApplicationIcons.FILE_SAVE_ICON, tooltip, new SaveFileEvent())
        .setEnabled(false);

    tooltip = ApplicationTranslator.getTranslation("menu.file.saveas.tooltip");
    addButton(new String[] {"menu.file", "menu.file.saveas"}, ApplicationIcons.FILE_SAVEAS_ICON, tooltip, new SaveAsEvent())
        .setEnabled(false);

    addSeparator();

    tooltip = ApplicationTranslator.getTranslation("menu.project.print.tooltip");
    addButton(new String[] {"menu.file", "menu.file.print"}, ApplicationIcons.PRINT_ICON, tooltip, new PrintEvent())
        .setEnabled(false);
  }

  /**
   * Adds view related toolbar items
   */
  private void addViewSection() {
    String tooltip;

    tooltip = ApplicationTranslator.getTranslation("menu.view.refresh.tooltip");
    addButton(new String[] {"menu.view", "menu.view.refresh"}, ApplicationIcons.VIEW_REFRESH_ICON, tooltip,
        new RefreshEvent());
  }

  /**
   * Adds a separator between two function groups
   */
  private void addSeparator() {
    // The minimum and maximum sizes return the preferred 2 by 20, so layouts can neither stretch
    // nor squeeze the separator.
    final JPanel separator = new JPanel() {
      /**
       * <code>getPreferredSize</code>
       * 
       * @see javax.swing.JComponent#getPreferredSize()
       */
      @Override
      public Dimension getPreferredSize() {
        return new Dimension(2, 20);
      }

      /**
       * <code>getMaximumSize</code>
       * 
       * @see java.awt.Component#getMaximumSize()
       */
      @Override
      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      /**
       * <code>getMinimumSize</code>
       * 
       * @see java.awt.Component#getMinimumSize()
       */
      @Override
      public Dimension getMinimumSize() {
        return getPreferredSize();
      }
    };
    // Only the left edge gets a lowered etched line, which shows as a thin vertical divider.
    separator.setBorder(new SelectSideEtchedBorder(SelectSideEtchedBorder.LEFT, SelectSideEtchedBorder.LOWERED));
    add(separator);
  } // addSeparator()

  /**
   * Adds a button
   * 
   * @param menuPath Menu path
   * @param icon Icon
   * @param tooltip Tooltip
   * @param event Event to fire if pressed
   * @return the added button
   */
  private JButton addButton(String[] menuPath, Icon icon, String tooltip, final EventObject event) {
    // A ToggleMenuEvent gets a two-state button that reports its selection; any other event gets a
    // plain button.
    JButton button = (event instanceof ToggleMenuEvent) ? new ToggleToolbarButton(icon, (ToggleMenuEvent) event)
        : new ToolbarButton(icon, event);
    String key = getPathString(menuPath);
    button.setToolTipText(tooltip);
    // The component name is set to the path key, so the button can be identified by the same
    // string used in the map.
    button.setName(key);
    // A second button with the same path replaces the first in the map, but both stay on the
    // panel.
    buttons.put(key, button);
    add(button);
    return button;
  } // addButton()

  /**
   * Every element is followed by "/", including the last one. For example, {"menu.help",
   * "menu.help.about"} becomes "menu.help/menu.help.about/", and an empty array becomes "".
   */
  private String getPathString(String[] pathArray) {
    StringBuffer path = new StringBuffer();
    for (int i = 0; i < pathArray.length; i++) {
      path.append(pathArray[i]).append("/");
    }
    return path.toString();
  }

  /**
   * This button fires an event when pressed
   * 
   * 
   */
  private class ToolbarButton extends de.h17p.swing.ToolbarButton {
    /**
     * Create a new toolbar button
     * 
     * @param icon Icon
     * @param event Event to fire if pressed
     */
    private ToolbarButton(Icon icon, final EventObject event) {
      super(icon);
      // The button is not focusable, so clicking it does not take keyboard focus from the
      // component the user is working in.
      setFocusable(false);
      addActionListener(new ActionListener() {
        /**
         * <code>actionPerformed</code>
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
          // The same event instance is fired on every press.
          EventController.fire(event);
        }
      });
      setRolloverEnabled(true);
    }
  }

  /**
   * This toggle button fires an event with its selection state when pressed
   * 
   * 
   */
  private class ToggleToolbarButton extends TwoStateToolbarButton {
    /**
     * Create a new toggle toolbar button
     * 
     * @param icon Icon
     * @param event Event to fire if pressed
     */
    private ToggleToolbarButton(Icon icon, final ToggleMenuEvent event) {
      super(icon, icon);
      addActionListener(new ActionListener() {
        /**
         * <code>actionPerformed</code>
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
          // The state is written before firing, so that listeners read this press's selection.
          // Because the event object is shared, it always holds the latest state.
          event.setState(ToggleToolbarButton.this.isSelected());
          EventController.fire(event);
        }
      });
    }
  }
}
