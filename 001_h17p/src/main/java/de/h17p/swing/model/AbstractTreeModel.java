package de.h17p.swing.model;

import de.h17p.resource.Properties;
import de.h17p.swing.TreeObject;
import de.h17p.swing.event.TreeModelEventMulticaster;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model of a {@link de.h17p.swing.Tree}. Besides the nodes it supplies what the tree and its
 * renderer ask for: the actions on selection, on double click (execute) and the popup menu, the
 * tooltips, and a type per node with its icon and colour. Every hook has a neutral default.
 */
public abstract class AbstractTreeModel implements TreeModel {

	private TreeModelListener listener;

	public AbstractTreeModel() {
	}

	/**
	 * @param treeProperties properties of the tree (e.g. its current selection), may be null; the
	 *            subclass keeps what it needs of them
	 */
	public AbstractTreeModel(Properties treeProperties) {
	}

	/**
	 * The action run when the selection changed by a mouse click, or null.
	 */
	public ActionListener getSelectionAction(TreeSelectionEvent event, boolean controlDown) {
		return null;
	}

	/**
	 * The action run on a double click on the given paths, or null.
	 */
	public ActionListener getExecuteAction(TreePath[] paths, boolean controlDown) {
		return null;
	}

	/**
	 * The popup menu for the given paths (null: over empty space), or null for none.
	 */
	public JPopupMenu getPopupMenu(TreePath[] paths) {
		return null;
	}

	/**
	 * Tells the listeners that the whole tree may have changed.
	 */
	public void refresh() {
		Object root = getRoot();
		if (root != null) {
			fireTreeStructureChanged(new TreePath(root));
		}
	}

	public String getTooltip(Object node) {
		return null;
	}

	public String getTypeString(int type) {
		return null;
	}

	/**
	 * The type of a node: a {@link TreeObject}'s own type, otherwise 0.
	 */
	public int getType(Object node) {
		return node instanceof TreeObject ? ((TreeObject<?>) node).getType() : 0;
	}

	/**
	 * The icon of a type, or null for the renderer's default icon.
	 */
	public Icon getTypeIcon(int type, boolean leaf, boolean expanded, boolean selected) {
		return null;
	}

	/**
	 * The text colour of a type, or null for the renderer's default colour.
	 */
	public Color getTypeColor(int type, boolean leaf, boolean expanded, boolean selected) {
		return null;
	}

	/**
	 * Values can't be changed through the tree unless a subclass says otherwise.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void fireTreeStructureChanged(TreePath treePath) {
		if (listener != null) {
			listener.treeStructureChanged(new TreeModelEvent(this, treePath));
		}
	}

	public void fireTreeNodesInserted(TreePath parentPath, int[] childIndices, Object[] children) {
		if (listener != null) {
			listener.treeNodesInserted(new TreeModelEvent(this, parentPath, childIndices, children));
		}
	}

	public void addTreeModelListener(TreeModelListener l) {
		listener = TreeModelEventMulticaster.addListener(listener, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listener = TreeModelEventMulticaster.removeListener(listener, l);
	}
}
