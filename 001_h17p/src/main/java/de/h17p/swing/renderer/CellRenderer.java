package de.h17p.swing.renderer;

import de.h17p.swing.model.AbstractTreeModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders a node with the icon and colour that the tree model gives its type; where the model
 * gives none, the look and feel's default is kept.
 */
public class CellRenderer extends DefaultTreeCellRenderer {

	private final RendererPreferences preferences;

	public CellRenderer(RendererPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
	        int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		AbstractTreeModel model = preferences.getTreeModel();
		int type = model.getType(value);
		Icon icon = model.getTypeIcon(type, leaf, expanded, selected);
		if (icon != null) {
			setIcon(icon);
		}
		Color color = model.getTypeColor(type, leaf, expanded, selected);
		if (color != null) {
			setForeground(color);
		}
		return this;
	}
}
