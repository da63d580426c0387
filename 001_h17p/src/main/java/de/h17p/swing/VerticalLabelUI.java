/*
 * Sizes and paints a VerticalLabel by swapping the text's width and height, adding insets. Paint
 * centres that box and draws with a font derived from the label's transform. installUI sets
 * colours and font and registers the UI as property listener; uninstallUI removes the listener.
 */
package de.h17p.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class VerticalLabelUI extends ComponentUI implements PropertyChangeListener {
	private Font font;

	private VerticalLabelUI() {
		font = UIManager.getDefaults().getFont("Label.font");
	}

	public static ComponentUI createUI(JComponent c) {
		return new VerticalLabelUI();
	}

	public Dimension getPreferredSize(JComponent c) {
		FontMetrics fm = c.getFontMetrics(font);
		// Preferred size adds 2 pixels to each dimension and measures with the font field, while
		// minimum size uses the component's font. For example, a 60-pixel string in a 15-pixel
		// font with no insets gives preferred 17 by 62 and minimum 15 by 60.
		int width = fm.stringWidth(((VerticalLabel) c).getText()) + 2;
		int height = fm.getHeight() + 2;

		Insets insets = c.getInsets();
		Dimension preferredSize = new Dimension(height + insets.left + insets.right, width + insets.top + insets.bottom);
		return preferredSize;
	}

	public Dimension getMinimumSize(JComponent c) {
		FontMetrics fm = c.getFontMetrics(c.getFont());

		int width = fm.stringWidth(((VerticalLabel) c).getText());
		int height = fm.getHeight();

		Insets insets = c.getInsets();
		Dimension minimumSize = new Dimension(height + insets.left + insets.right, width + insets.top + insets.bottom);
		return minimumSize;
	}

	public void paint(Graphics g, JComponent c) {
		Dimension size = c.getSize();
		VerticalLabel label = (VerticalLabel) c;
		FontMetrics fm = c.getFontMetrics(c.getFont());
		Insets insets = c.getInsets();

		int strWidth = fm.stringWidth(((VerticalLabel) c).getText());
		int strHeight = fm.getHeight();

		int width = size.width - insets.right - insets.left;
		int height = size.height - insets.top - insets.bottom;

		// Centres the text's box: a 30 by 100 component with no insets, string width 60 and font
		// height 15 gives xPos 7 and yPos 20.
		int xPos = (width - strHeight) / 2 + insets.left;
		int yPos = (height - strWidth) / 2 + insets.top;

		// Deriving the font with the label's transform makes drawString lay the glyphs out rotated
		// from the given point.
		Font f = c.getFont().deriveFont(label.getAffineTransform());
		g.setFont(f);
		g.setColor(c.getForeground());
		g.drawString(label.getText(), xPos, yPos);
	}

	public void installUI(JComponent c) {
		installDefaults((VerticalLabel) c);
		installListeners((VerticalLabel) c);
	}

	public void uninstallUI(JComponent c) {
		uninstallListeners((VerticalLabel) c);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();

		if (name.equals("font")) {
			// Every property reaches this listener, so only font changes update the field.
			font = (Font) evt.getNewValue();
		}
	}

	private void installDefaults(VerticalLabel c) {
		LookAndFeel.installColorsAndFont(c, "Label.background",
				"Label.foreground", "Label.font");
	}

	private void installListeners(VerticalLabel c) {
		c.addPropertyChangeListener(this);
	}

	private void uninstallListeners(VerticalLabel c) {
		c.removePropertyChangeListener(this);
	}
}
