/*
 * Lays out three components side by side: a left list, a strip of buttons and a right list, each
 * filling the full height. Components are registered only through addLayoutComponent with one of
 * the three constraint strings, and each registration replaces the earlier one in that slot. The
 * size methods assume the two lists get equal widths, and layoutContainer needs all three slots
 * filled.
 */
package de.h17p.module.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class ListSelectionLayout implements LayoutManager2 {
	public static final String LEFT_LIST = "leftList";
	public static final String BUTTONS = "buttons";
	public static final String RIGHT_LIST = "rightList";
	
	private Component leftList;
	private Component rightList;
	private Component buttons;
	
	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Die Komponenten hängen hier nicht von ihrem Namen ab
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Only the slot holding this component is cleared; an unregistered component changes
		// nothing.
		if (comp.equals(buttons)) {
			buttons = null;
		} else if (comp.equals(rightList)) {
			rightList = null;
		} else if (comp.equals(leftList)) {
			leftList = null;
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int height = 0;
		int width = 0;
		int listWidth = 0;
		if (buttons != null) {
			height = buttons.getPreferredSize().height;
			width = buttons.getPreferredSize().width;
		}
		if (leftList != null) {
			height = Math.max(height, leftList.getPreferredSize().height);
			listWidth = leftList.getPreferredSize().width;
		}
		if (rightList != null) {
			height = Math.max(height, rightList.getPreferredSize().height);
			listWidth = Math.max(listWidth, rightList.getPreferredSize().width);			
		}
		// Both lists are given the same width, so the wider list sets the width of each; the
		// height is the tallest of the three.
		return new Dimension(width + 2*listWidth, height);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		int height = 0;
		int width = 0;
		int listWidth = 0;
		if (buttons != null) {
			height = buttons.getMinimumSize().height;
			width = buttons.getMinimumSize().width;
		}
		if (leftList != null) {
			height = Math.max(height, leftList.getMinimumSize().height);
			listWidth = leftList.getMinimumSize().width;
		}
		if (rightList != null) {
			height = Math.max(height, rightList.getMinimumSize().height);
			listWidth = Math.max(listWidth, rightList.getMinimumSize().width);			
		}
		return new Dimension(width + 2*listWidth, height);
	}

	@Override
	public void layoutContainer(Container parent) {
		int width = parent.getSize().width;
		int height = parent.getSize().height;
		// The button strip starts from its preferred width, and the lists share what remains
		// equally.
		int buttonsWidth = buttons.getPreferredSize().width;
		// If the leftover width is odd, one extra pixel is taken from each list: width 301 with
		// buttons 100 leaves 201, so each list gets 100 - 1 = 99 and the buttons get 301 - 198 =
		// 103; width 300 gives lists of 100 and buttons of 100.
		int listWidth = (width - buttonsWidth) / 2 - ((width - buttonsWidth) % 2);
		leftList.setBounds(0, 0, listWidth, height);
		buttonsWidth = width - 2* listWidth; // falls (width - buttonsWidth) ungerade -> etwas mehr für diesen Container
		buttons.setBounds(listWidth, 0, buttonsWidth, height);
		rightList.setBounds(listWidth + buttonsWidth, 0, listWidth, height);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Constraints must not be null; any other value than the three names is ignored.
		if (constraints.equals(LEFT_LIST)) {
			leftList = comp;
		} else if (constraints.equals(RIGHT_LIST)) {
			rightList = comp;
		} else if (constraints.equals(BUTTONS)) {
			buttons = comp;
		}
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		int height = 0;
		int width = 0;
		int listWidth = 0;
		if (buttons != null) {
			height = buttons.getMaximumSize().height;
			width = buttons.getMaximumSize().width;
		}
		if (leftList != null) {
			height = Math.max(height, leftList.getMaximumSize().height);
			listWidth = leftList.getMaximumSize().width;
		}
		if (rightList != null) {
			height = Math.max(height, rightList.getMaximumSize().height);
			listWidth = Math.max(listWidth, rightList.getMaximumSize().width);			
		}
		return new Dimension(width + 2*listWidth, height);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		// Zero means left-aligned in a box layout.
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
