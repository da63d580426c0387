package de.h17p.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An icon that draws a string, optionally turned 90 degrees, and resizes itself when the
 * component's font changes.
 */
public class TextIcon implements Icon, PropertyChangeListener {
	/**
	 * Constants used for the different rotations.
	 * 
	 * no rotation;
	 */
	public final static int ROTATION_NONE = 0;

	/**
	 * hint to rotate left.
	 */
	public final static int ROTATION_LEFT = 1;

	/**
	 * hint to rotate right.
	 */
	public final static int ROTATION_RIGHT = 2;

	/**
	 * 90 degrees.
	 */
	private final static double NINETY_DEGREES = Math.PI / 2;

	/**
	 * Padding for rotated text.
	 */
	private final static int PADDING = 5;

	/**
	 * Component.
	 */
	private final JComponent component;

	/**
	 * Text.
	 */
	private final String text;

	/**
	 * Rotation hint.
	 */
	private final int rotationHint;

	/**
	 * Icon width.
	 */
	private int width;

	/**
	 * Icon height.
	 */
	private int height;
	
	/**
	 * Foreground color. 
	 */
	private Color foreground;

	/**
	 * Constructor TextIcon(JComponent, String)
	 * 
	 * 
	 * @documentation This constructor creates new text with no rotation.
	 * 
	 * @param component
	 *            The component where this icon is used
	 * @param text
	 *            The text
	 */
	public TextIcon(JComponent component, String text) {
		this(component, text, ROTATION_NONE);
	}

	/**
	 * Constructor TextIcon(JComponent, String, int)
	 * 
	 * 
	 * @documentation This constructor creates new text with the given rotation.
	 * 
	 * @param component
	 *            The component where this icon is used
	 * @param text
	 *            The text
	 * @param rotationHint
	 *            An hint for the rotation
	 */
	public TextIcon(JComponent component, String text, int rotationHint) {
		this.component = component;
		this.text = text;
		this.rotationHint = rotationHint;

		calculateDimension();
		// Through this listener the component holds a reference to the icon for as long as the
		// component exists.
		component.addPropertyChangeListener("font", this);
	}
	
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	/**
	 * Paints the text.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g;
		FontMetrics fm = g2d.getFontMetrics();

		g2d.setFont(c.getFont());
		// With no foreground set, the component's foreground at paint time is used.
		g2d.setColor(foreground == null ? c.getForeground() : foreground);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		switch (rotationHint) {
		// Any hint other than LEFT or RIGHT, including NONE, draws unrotated, with the top of the
		// text at y.
		default:
			g2d.drawString(text, x, y + fm.getAscent());
			break;

		case ROTATION_RIGHT:
			g2d.translate(x, y);
			g2d.rotate(NINETY_DEGREES);
			g2d.drawString(text, PADDING, -fm.getDescent());
			// The rotation and translation are undone in reverse order, so later painting on g
			// sees the original transform.
			g2d.rotate(-NINETY_DEGREES);
			g2d.translate(-x, -y);
			break;

		case ROTATION_LEFT:
			// For left rotation the origin is moved to the bottom corner, so the text reads upward
			// from there.
			g2d.translate(x + width, y + height);
			g2d.rotate(-NINETY_DEGREES);
			g2d.drawString(text, PADDING, -fm.getDescent());
			g2d.rotate(NINETY_DEGREES);
			g2d.translate(-(x + width), -(y + height));
			break;
		}
	}

	/**
	 * Returns the width of the Icon.
	 * 
	 * @documentation This method returns the width of the Icon.
	 * 
	 * @return The width of this icon
	 */
	public int getIconWidth() {
		return width;
	}

	/**
	 * Returns the height of the Icon.
	 * 
	 * @documentation This method returns the height of the Icon.
	 * 
	 * @return The height of this icon
	 */
	public int getIconHeight() {
		return height;
	}

	/**
	 * This method is called when the font property of the JComponent changes.
	 * 
	 * @documentation This method is called when the font property of the
	 *                JComponent changes.
	 * 
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		calculateDimension();
	}

	/**
	 * This method calculates the dimension (width/height) for the icon
	 */
	private void calculateDimension() {
		int oldW = width;
		int oldH = height;

		FontMetrics fm = component.getFontMetrics(component.getFont());

		if (rotationHint == ROTATION_NONE) {
			width = fm.stringWidth(text);
			height = fm.getHeight();
		} else {
			// Rotated text is given the font height as width and a height of the string width plus
			// PADDING at both ends, e.g. a 60-pixel string gives height 70.
			width = fm.getHeight();
			height = fm.stringWidth(text) + PADDING * 2;
		}

		// The component is invalidated only when the size really changed, so layout reruns only
		// then.
		if (oldH != height || oldW != width) {
			component.invalidate();
		}
	}
}
