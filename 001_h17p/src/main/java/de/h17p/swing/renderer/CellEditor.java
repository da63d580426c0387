package de.h17p.swing.renderer;

import de.h17p.swing.Tree;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Edits a node with the editor the tree registered for the node's class
 * ({@link Tree#setEditor(Class, TreeCellEditor)}); nodes without one are not editable. The tree
 * itself must be editable.
 */
public class CellEditor extends AbstractCellEditor implements TreeCellEditor, CellEditorListener {

	private final Tree<?> tree;
	private TreeCellEditor delegate;

	public CellEditor(Tree<?> tree, RendererPreferences preferences) {
		this.tree = tree;
	}

	/**
	 * A mouse event edits the node under the mouse, any other event the lead selection.
	 */
	@Override
	public boolean isCellEditable(EventObject event) {
		TreePath path = event instanceof MouseEvent
		        ? tree.getPathForLocation(((MouseEvent) event).getX(), ((MouseEvent) event).getY())
		        : tree.getLeadSelectionPath();
		TreeCellEditor editor = path == null ? null : tree.getEditor(path.getLastPathComponent().getClass());
		return editor != null && editor.isCellEditable(event);
	}

	public Component getTreeCellEditorComponent(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf,
	        int row) {
		if (delegate != null) {
			delegate.removeCellEditorListener(this);
		}
		delegate = tree.getEditor(value.getClass());
		delegate.addCellEditorListener(this);
		return delegate.getTreeCellEditorComponent(jTree, value, selected, expanded, leaf, row);
	}

	public Object getCellEditorValue() {
		return delegate == null ? null : delegate.getCellEditorValue();
	}

	@Override
	public boolean stopCellEditing() {
		return delegate == null ? super.stopCellEditing() : delegate.stopCellEditing();
	}

	@Override
	public void cancelCellEditing() {
		if (delegate == null) {
			super.cancelCellEditing();
		} else {
			delegate.cancelCellEditing();
		}
	}

	public void editingStopped(ChangeEvent e) {
		fireEditingStopped();
	}

	public void editingCanceled(ChangeEvent e) {
		fireEditingCanceled();
	}
}
