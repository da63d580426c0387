/*
 * A component showing one line of text turned a quarter turn: UP reads bottom to top, DOWN reads
 * top to bottom. VerticalLabelUI paints it with the transform built here. setText fires a "text"
 * change and revalidates only when the text differs.
 */
package de.h17p.swing;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class VerticalLabel extends JComponent {
	public final static int UP = 270;
	public final static int DOWN = 90;

	private final static String uiClassID = "VerticalLabelUI";

	private String text;
	private int direction;

	public VerticalLabel(String text) {
		this(text, UP);
	}

	public VerticalLabel(String text, int direction) {
		this.setUI(VerticalLabelUI.createUI(this));
		this.setText(text);
		this.direction = direction;

		Font font = UIManager.getDefaults().getFont("Label.font");
		this.setFont(font);
	}

	public void setText(String text) {
		if (this.text == null || !this.text.equals(text)) {
			firePropertyChange("text", this.text, text);
			this.text = text;
			revalidate();
			repaint();
		}
	}

	public String getText() {
		return text;
	}

	public AffineTransform getAffineTransform() {
		FontMetrics fm = this.getFontMetrics(this.getFont());

		int width = fm.stringWidth(text);
		int height = fm.getHeight();

		AffineTransform at = new AffineTransform();
		// The translation comes after the rotation, so it moves along the text's own axes. In both
		// directions the glyphs then fall in a box whose top-left corner is the drawing point, the
		// font height wide and the string width tall.
		at.rotate(Math.toRadians(direction));

		if (direction == UP) {
			at.translate(-width, height - fm.getDescent());
		} else {
			at.translate(0.0, -fm.getDescent());
		}

		return at;
	}

	public String getUIClassID() {
		return uiClassID;
	}
}
