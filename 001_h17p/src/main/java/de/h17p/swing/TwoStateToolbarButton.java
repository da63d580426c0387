package de.h17p.swing;

import javax.swing.Icon;

/**
 * A toolbar button that switches between two icons; it starts with the first.
 */
public class TwoStateToolbarButton extends ToolbarButton {
  private Icon icon1;
  private Icon icon2;

  /**
   * Constructor TwoStateToolbarButton(Icon, Icon)
   * 
   * 
   * @documentation This constructor creates a toolbar button which has two
   *                states.
   * 
   * @param icon1
   *            The first icon
   * @param icon2
   *            The second icon
   */
  public TwoStateToolbarButton(Icon icon1, Icon icon2) {
    super(icon1);
    this.icon1 = icon1;
    this.icon2 = icon2;
  }

  /**
   * Use the first icon when calling setIcon1().
   *
  *
  * 
  * @documentation Use the first icon when calling setIcon1().
  */
  public void setIcon1() {
    setIcon(icon1);
    // The pressed icon follows the current icon, so pressing shows the icon of the current state.
    setPressedIcon(icon1);
  }

  /**
   * Use the second icon when calling setIcon2().
   * 
   * 
   * @documentation Use the second icon when calling setIcon2().
   * 
   */
  public void setIcon2() {
    setIcon(icon2);
    setPressedIcon(icon2);
  }
}
