/*
 * A 20 by 20 toolbar icon button whose bevel border shows only while the mouse is over it while
 * enabled: raised normally, lowered while pressed. The constructor hides the border and registers
 * a mouse handler that swaps the two bevel borders and turns border painting on and off.
 */
package de.h17p.swing;

import de.h17p.swing.border.SmallBevelBorder;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicButtonUI;

public class ToolbarButton extends JButton {
  private Border raisedBorder;
  private Border loweredBorder;

  /**
   * Constructor ToolbarButton(Icon)
  *
  * 
  * @documentation This is the constructor for a toolbar button.
  *
  */
  public ToolbarButton(Icon icon) {
    super(icon);
    
    setUI(new ToolbarButtonUI());
    // Using the normal icon as the pressed icon keeps the image the same on press, so only the
    // border swap shows the press.
    setPressedIcon(icon);
    setFocusPainted(false);
    super.setBorder(new SmallBevelBorder(0));
    
    raisedBorder  = new SmallBevelBorder(SmallBevelBorder.RAISED);
    loweredBorder = new SmallBevelBorder(SmallBevelBorder.LOWERED);

    setBorder(raisedBorder);
    // The raised border stays hidden until the mouse enters an enabled button.
    setBorderPainted(false);
    setFocusPainted(false);

    addMouseListener(new MouseEventHandler());
  }
  
  public void setEnabled(boolean enabled) {
  	super.setEnabled(enabled);
  	
  }

  /**
   * This methods returns a preferred size for the button.
   * 
  *
  * 
  * @documentation This method is overridden so that a button gets a
  *                preferred size of 20x20.
  *
   * @return Always 20x20
  */
  public Dimension getPreferredSize() {
    // The size is fixed, whatever the icon's size.
    return new Dimension(20, 20);
  }

  private class MouseEventHandler extends MouseAdapter {
  	/**
  	 * Remembers a press on an enabled button, so leaving and re-entering while still held shows
  	 * the lowered border again.
  	 */
  	private boolean pressed = false;

    public void mousePressed(MouseEvent e) {
    	if (ToolbarButton.this.isEnabled()) {
	      ToolbarButton.this.setBorder(loweredBorder);
	      pressed = true;
    	}
    }

    public void mouseReleased(MouseEvent e) {
    	// Release resets the state even on a disabled button.
    	pressed = false;
      ToolbarButton.this.setBorder(raisedBorder);
    }

    public void mouseEntered(MouseEvent e) {
    	if (ToolbarButton.this.isEnabled()) {
	      ToolbarButton.this.setBorderPainted(true);
	      if (pressed) {
	      	ToolbarButton.this.setBorder(loweredBorder);
	      }
    	}
    }

    public void mouseExited(MouseEvent e) {
    	if (ToolbarButton.this.isEnabled()) {
	      ToolbarButton.this.setBorderPainted(false);
	      ToolbarButton.this.setBorder(raisedBorder); 
    	}
    }
  }

  public class ToolbarButtonUI extends BasicButtonUI {
  }
}
