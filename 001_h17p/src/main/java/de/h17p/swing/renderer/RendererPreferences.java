package de.h17p.swing.renderer;

import de.h17p.swing.model.AbstractTreeModel;

/**
 * What the {@link CellRenderer} and {@link CellEditor} of a {@link de.h17p.swing.Tree} share: the
 * tree model that gives each node its type, icon and colour.
 */
public class RendererPreferences {

	private final AbstractTreeModel treeModel;

	public RendererPreferences(AbstractTreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public AbstractTreeModel getTreeModel() {
		return treeModel;
	}
}
