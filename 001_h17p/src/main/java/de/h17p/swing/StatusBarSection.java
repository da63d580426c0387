package de.h17p.swing;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * A label whose preferred width never falls below a configured minimum; the height is left to the
 * label.
 */
public class StatusBarSection extends JLabel {
	private int minimumWidth;

	public StatusBarSection() {
		this(0);
	}

	/**
	 * Constructor public StatusBarSection(Icon)
	 * 
	 * 
	 * @documentation This is the constructor for a status bar section.
	 * 
	 */
	public StatusBarSection(Icon icon) {
		super(icon);
	}

	/**
	 * A convenience constructor that creates a section with a minimum size
	 */
	public StatusBarSection(int size) {
		// Only this constructor sets the 3-pixel left and right border; the Icon constructor keeps
		// a minimum of 0 and no border.
		minimumWidth = size;
		setBorder(new EmptyBorder(0, 3, 0, 3));
	}

	/**
	 * Calculate the preferred size. If the default size of the label is smaller
	 * than the minimumWidth, then adjust it.
	 * 
	 * @documentation Overriding the method getPreferredSize().
	 * 
	 * @return The preferred size for this section.
	 */
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// This only widens the label, so with a minimum of 0 the label's own size is returned
		// unchanged.
		if (dim.width < minimumWidth)
			dim.width = minimumWidth;

		return dim;
	}

	protected void setMinimumWidth(int minimumWidth) {
		this.minimumWidth = minimumWidth;
	}
}
