/*
 * Builds a title-bar panel with GridBagLayout: an icon label, a bold title label and, optionally,
 * a minimize toggle button and a close button. The minimize button and a double-click on the panel
 * both go through the private setMinimized(ActionEvent). It flips the state, swaps the button icon
 * and then notifies the chained minimize or expand listeners. The owner calls windowsGainedFocus
 * and windowsLostFocus to switch between the active and inactive color pairs, which start as the
 * system caption colors.
 */
package de.h17p.swing;

import de.h17p.resource.ImageLoader;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class WindowTitle extends JPanel {
   private JLabel                titleLabel;
   private MinimizeButton        minimizeButton;
   private ToolbarButton         closeButton;

   /**
    * Holds the toggle state. The button and double-click paths invert it before choosing minimize
    * or expand, so it must stay in step with the icon the button shows.
    */
   private boolean               minimized;

   /**
    * Chains built by AWTEventMulticaster. They stay null until the first listener is added, which
    * is why minimize and expand check for null before firing.
    */
   private ActionListener        minimizeListener;
   private ActionListener        expandListener;

   private boolean               rounded;

   private Color                 activeBackground;
   private Color                 inactiveBackground;
   private Color                 activeForeground;
   private Color                 inactiveForeground;

   public WindowTitle(String title, Icon icon, boolean rounded) {
      this(title, icon, rounded, true);
   }

   public WindowTitle(String title, Icon icon, boolean rounded,
         boolean showButtons) {
      super(new GridBagLayout());

      this.rounded = rounded;
      this.minimized = false;
      this.createGui(title, icon, showButtons);

      this.addMouseListener(new MouseAdapter() {

         public void mouseClicked(MouseEvent e) {
            // Only a click count of exactly 2 toggles; a triple click reports 3 and is ignored.
            if (e.getClickCount() == 2)
               setMinimized(new ActionEvent(WindowTitle.this,
                     ActionEvent.ACTION_PERFORMED, "window.title.minimize")); //$NON-NLS-1$
         }
      });

      this.activeBackground = SystemColor.activeCaption;
      this.inactiveBackground = SystemColor.inactiveCaption;
      this.activeForeground = SystemColor.activeCaptionText;
      this.inactiveForeground = SystemColor.inactiveCaptionText;

      // The bar starts in the inactive look until windowsGainedFocus is called.
      this.titleLabel.setForeground(this.inactiveForeground);
      this.setBackground(this.inactiveBackground);
   }

   /**
    * Each color setter stores its color and also applies it at once, whatever the current focus
    * state. The stored value is then used on every later focus change.
    */
   public void setActiveBackground(Color activeBackground) {
      this.activeBackground = activeBackground;
      setBackground(activeBackground);
   }

   public void setActiveForeground(Color activeForeground) {
      this.activeForeground = activeForeground;
      this.titleLabel.setForeground(activeForeground);
   }

   public void setInactiveBackground(Color inactiveBackground) {
      this.inactiveBackground = inactiveBackground;
      setBackground(inactiveBackground);
   }

   public void setInactiveForeground(Color inactiveForeground) {
      this.inactiveForeground = inactiveForeground;
      this.titleLabel.setForeground(inactiveForeground);
   }

   /**
    * Sets the state and the button icon only. Unlike the button and double-click path, it notifies
    * no minimize or expand listener.
    */
   public void setMinimized(boolean minimized) {
      if (minimized)
         minimize();
      else
         expand();
      this.minimized = minimized;
   }

   public void windowsLostFocus() {
      this.titleLabel.setForeground(inactiveForeground);
      this.setBackground(inactiveBackground);
   }

   public void windowsGainedFocus() {
      this.titleLabel.setForeground(activeForeground);
      this.setBackground(activeBackground);
   }

   public void setTitle(String title) {
      this.titleLabel.setText(title);
   }

   public void addCloseListener(ActionListener closeListener) {
      this.closeButton.addActionListener(closeListener);
   }

   /**
    * AWTEventMulticaster.add returns the other argument when one is null, so the first call simply
    * stores the listener.
    */
   public void addMinimizeListener(ActionListener minimizeListener) {
      this.minimizeListener = AWTEventMulticaster.add(this.minimizeListener,
            minimizeListener);
   }

   public void addExpandListener(ActionListener expandListener) {
      this.expandListener = AWTEventMulticaster.add(this.expandListener,
            expandListener);
   }

   /**
    * One constraints object is changed between add calls, so each component takes whatever values
    * were set just before its add.
    */
   private void createGui(String title, Icon icon, boolean showButtons) {
      GridBagConstraints c = new GridBagConstraints();
      c.gridwidth = 1;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.NONE;
      c.weightx = 0;

      this.setOpaque(true);

      addTitleAndIcon(icon, c, title, showButtons);

      // The button panel gets weightx 1 and an EAST anchor, so it takes the spare width and pushes
      // the buttons to the right. Without buttons the title label takes that weight instead.
      if (showButtons) {
         c.weightx = 1;
         c.anchor = GridBagConstraints.EAST;

         c.insets = new Insets(2, 2, 2, 0);
         final JPanel buttonPanel = new JPanel(new GridLayout());
         this.add(buttonPanel, c);

         minimizeButton = new MinimizeButton();
         buttonPanel.add(minimizeButton, c);
         minimizeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
               setMinimized(e);
            }
         });

         // The close button goes directly into this panel, after the button panel, with zero
         // weight and insets that leave 2 px at the right edge.
         c.insets = new Insets(2, 1, 2, 2);
         c.weightx = 0;
         closeButton = new ToolbarButton(ImageLoader.loadIcon(
               "ch/h17p/swing/close.gif", true, getClass().getClassLoader())); //$NON-NLS-1$
         this.add(closeButton, c);
      }
   }

   private void addTitleAndIcon(Icon icon, GridBagConstraints c,
         String title, boolean showButtons) {
      final JLabel iconLabel = new JLabel(icon);
      this.add(iconLabel, c);

      // A null title becomes an empty string, so the label is still created and can be sized.
      title = title == null ? "" : title; //$NON-NLS-1$
      titleLabel = new JLabel(title);
      titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
      // Rounded bars get 4 px of left padding on the title instead of 2.
      if (rounded)
         titleLabel.setBorder(new EmptyBorder(0, 4, 0, 0));
      else
         titleLabel.setBorder(new EmptyBorder(0, 2, 0, 0));

      c.weightx = showButtons ? 0 : 1;

      this.add(titleLabel, c);
   }

   /**
    * Returning the preferred size stops layouts from squeezing the bar below its computed width.
    */
   public Dimension getMinimumSize() {
      return this.getPreferredSize();
   }

   /**
    * Height comes from the layout, with a floor of 10. Width is recomputed as the title width plus
    * 15 plus any buttons. For example, an 80 px title with two 16 px buttons gives 127. The icon
    * label's width is not added.
    */
   public Dimension getPreferredSize() {
      final Dimension size = super.getPreferredSize();
      if (size.height == 0) {
         size.height = 10;
      }
      int preferredWidth = titleLabel.getPreferredSize().width + 15;
      if (closeButton != null)
         preferredWidth += closeButton.getPreferredSize().width;
      if (minimizeButton != null)
         preferredWidth += minimizeButton.getPreferredSize().width;
      size.width = preferredWidth;
      return size;
   }

   /**
    * Puts the icon on the title label itself, beside the text, not on the separate icon label made
    * in addTitleAndIcon.
    */
   public void setIcon(Icon icon) {
      this.titleLabel.setIcon(icon);
   }

   /**
    * Both visibility setters do nothing when the bar was built without buttons.
    */
   public void setMinimizeButtonVisible(boolean visible) {
      if (this.minimizeButton != null)
         this.minimizeButton.setVisible(visible);
   }

   public void setCloseButtonVisible(boolean visible) {
      if (this.closeButton != null)
         this.closeButton.setVisible(visible);
   }

   /**
    * Flips the flag first, so a minimized bar expands and an expanded one minimizes. The
    * triggering event is passed on unchanged to the listeners.
    */
   private void setMinimized(ActionEvent action) {
      this.minimized = !this.minimized;
      if (this.minimized)
         minimize(action);
      else
         expand(action);
   }

   private void minimize(ActionEvent action) {
      minimize();
      if (minimizeListener != null)
         minimizeListener.actionPerformed(action);
   }

   private void minimize() {
      if (this.minimizeButton != null)
         this.minimizeButton.setMaximizeIcon();
   }

   private void expand(ActionEvent action) {
      expand();
      if (expandListener != null)
         expandListener.actionPerformed(action);
   }

   private void expand() {
      if (this.minimizeButton != null)
         this.minimizeButton.setMinimizeIcon();
   }
}
