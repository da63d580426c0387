package de.h17p.swing;

import de.h17p.swing.model.AbstractTreeModel;
import de.h17p.swing.renderer.CellEditor;
import de.h17p.swing.renderer.CellRenderer;
import de.h17p.swing.renderer.RendererPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A JTree whose model supplies selection, execute and popup actions, tooltips and a refresh.
 */
public class Tree<T extends AbstractTreeModel> extends JTree {
	private TreeSelectionModel selectionModel;
	private boolean setmodel = true;
	private boolean selectWithPopupTrigger = true;
	private Map<Class, TreeCellEditor> editors = new HashMap<Class, TreeCellEditor>();
	private TreeSelectionEvent selectionEvent;

	public Tree(T treeModel) {
		super(treeModel);
		RendererPreferences preferences = new RendererPreferences(treeModel);
		CellRenderer renderer = new CellRenderer(preferences);
		setCellRenderer(renderer);
		CellEditor editor = new CellEditor(this, preferences);
		setCellEditor(editor);
		addEventHandler();
		// Kept so setEnabled(true) can restore the selection model after disabling has removed it.
		selectionModel = getSelectionModel();
	}

	public Tree(AbstractTreeModel treeModel, TreeCellRenderer cellRenderer) {
		this(new RendererPreferences(treeModel), cellRenderer);
	}

	public Tree(RendererPreferences preferences) {
		this(preferences, new CellRenderer(preferences));
	}

	public Tree(RendererPreferences preferences, TreeCellRenderer cellRenderer) {
		super(preferences.getTreeModel());
		setCellRenderer(cellRenderer);
		addEventHandler();
		selectionModel = getSelectionModel();
		CellEditor editor = new CellEditor(this, preferences);
		setCellEditor(editor);
	}

	public T getModel() {
		return (T) super.getModel();
	}

	/**
	 * A convenience method to fully expand a Tree.
	 */
	public void expandAll() {
		// getRowCount is read on every pass, so rows revealed by expanding row i are visited too.
		for (int i = 0; i < this.getRowCount(); i++) {
			expandRow(i);
		}
	}

	public void expandAll(TreePath treePath) {
		expandAll(treePath, getModel());
	}

	/**
	 * Recursion descends only into non-leaf children, so its depth equals the subtree's depth.
	 */
	protected void expandAll(TreePath treePath, TreeModel model) {
		expandPath(treePath);

		Object node = treePath.getLastPathComponent();
		int count = model.getChildCount(node);
		for (int i = 0; i < count; i++) {
			Object child = model.getChild(node, i);
			if (!model.isLeaf(child)) {
				TreePath path = treePath.pathByAddingChild(child);
				expandAll(path, model);
			}
		}
	}

	public void collapseAll(TreePath treePath) {
		collapseAll(treePath, getModel());
	}

	public void collapseAll(TreePath treePath, TreeModel model) {
		// The descendants are collapsed before the parent, as collapsing a path expands its
		// ancestors again; reopening the parent later shows the children collapsed too.
		Object node = treePath.getLastPathComponent();
		int count = model.getChildCount(node);
		for (int i = 0; i < count; i++) {
			Object child = model.getChild(node, i);
			if (!model.isLeaf(child)) {
				TreePath path = treePath.pathByAddingChild(child);
				collapseAll(path, model);
			}
		}

		collapsePath(treePath);
	}

	/**
	 * This method sets the selection model for the tree, but keeps a reference
	 * for re-enabling/disabling the tree.
	 * 
	 * @param selectionModel
	 *            The selection model for the tree
	 * 
	 * 
	 */
	public void setSelectionModel(TreeSelectionModel selectionModel) {
		// setEnabled clears setmodel, so installing null while disabled does not overwrite the
		// saved model.
		if (setmodel) {
			this.selectionModel = selectionModel;
		}
		super.setSelectionModel(selectionModel);
	}

	/**
	 * This method removes the selection model while the tree is disabled and
	 * restores it when enabled; the content is still displayed.
	 * 
	 * @param enabled
	 *            true enables the Tree
	 * 
	 */
	public void setEnabled(boolean enabled) {
		// While disabled the tree has no selection model, so nothing can be selected, yet the
		// nodes are still drawn.
		setmodel = false;
		if (enabled) {
			setSelectionModel(selectionModel);
		} else {
			if (selectionModel == null) {
				selectionModel = getSelectionModel();
			}
			setSelectionModel((TreeSelectionModel) null);
		}
		super.setEnabled(enabled);
		setmodel = true;
	}

	/**
	 * Returns true if a tree node is selected when a popup menu is opened.
	 * 
	 */
	public boolean isSelectWithPopupTrigger() {
		return selectWithPopupTrigger;
	}

	/**
	 * Sets the property to automatically select a tree node when the popup
	 * trigger is fired, normally a right click.
	 * 
	 */
	public void setSelectWithPopupTrigger(boolean selectWithPopupTrigger) {
		this.selectWithPopupTrigger = selectWithPopupTrigger;
	}

	private void addEventHandler() {
		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// The event is only stored; it is acted on at the next left-button release, so the
				// action sees that click's Ctrl state. Selection changes made by keyboard also
				// wait for that release.
				selectionEvent = e;
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				doMouseAction(e);
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Only the numeric keypad keys work: * expands and - collapses the whole selected
				// subtree.
				if (e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD) {
					if (e.getKeyChar() == '*' && getSelectionPath() != null) {
						expandAll(getSelectionPath());
					}
					if (e.getKeyChar() == '-' && getSelectionPath() != null) {
						collapseAll(getSelectionPath());
					}
				}
			}
		});
	}

	private void doSelectionAction(AbstractTreeModel treeModel, TreeSelectionEvent e, boolean controlDown) {
		TreePath path = e.getNewLeadSelectionPath();

		if (path != null) {
			ActionListener al = treeModel.getSelectionAction(e, controlDown);
			if (al != null) {
				al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "TreeSelectionChanged"));
			}
		}
	}
	
	private void doMouseAction(MouseEvent evt) {
		AbstractTreeModel treeModel = (AbstractTreeModel) this.treeModel;
		
		if (evt.getButton() == MouseEvent.BUTTON1) {	
			if (selectionEvent != null) {
				doSelectionAction(treeModel, selectionEvent, evt.isControlDown());
				// Cleared so each stored selection change triggers its action at most once.
				selectionEvent = null;
			} 
			// On a double click the first release has already run the selection action; the second
			// runs the execute action.
			if (evt.getClickCount() == 2) {
				doExecuteAction(treeModel, evt.getX(), evt.getY(), evt.isControlDown());
			}
		} else if (evt.isPopupTrigger() || evt.getButton() == 3) {
            int x = evt.getX();
            int y = evt.getY();
            
            TreePath path = this.getPathForLocation(x, y);
            
            checkSelectionPath(path);
            doPopupAction(path, treeModel, x, y);
        }
	}

	private void checkSelectionPath(TreePath path) {
		boolean selected = (path != null && this.isPathSelected(path));
		// A right click outside the current selection replaces the selection with the clicked
		// path; over empty space it clears the selection.
		if (!selected && this.selectWithPopupTrigger) {
			this.setSelectionPath(path);
		}
	}

	/**
	 * Executes the method getExecuteAction() (if defined) of the treemodel.
	 * 
	 * @param treeModel
	 *            The treemodel
	 * @param x
	 *            The x coordinate
	 * @param y
	 *            The y coordinate
	 * @param controlDown
	 *            Whether the control key is down
	 */
	private void doExecuteAction(AbstractTreeModel treeModel, int x, int y,
			boolean controlDown) {
		TreePath path = this.getPathForLocation(x, y);

		if (path != null) {
			TreePath[] paths = this.getSelectionPaths();
			if (paths == null) {
				// With nothing selected, the execute action gets only the clicked path.
				paths = new TreePath[] { path };
			}

			ActionListener acl = treeModel.getExecuteAction(paths,
					controlDown);
			if (acl != null) {
				ActionEvent evt = new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED, "TREE_EXECUTE_ACTION");
				acl.actionPerformed(evt);
			}
		}
	}

	/**
	 * Creates the popup menu for a tree.
	 * 
	 * @param treePath
	 *            The path under the mouse pointer, or null
	 * @param treeModel
	 *            The treemodel. The popup is get from this model
	 * @param x
	 *            The x coordinate
	 * @param y
	 *            The y coordinate
	 */
	private void doPopupAction(TreePath treePath, AbstractTreeModel treeModel,
			int x, int y) {
		JPopupMenu popup = null;

		if (treePath == null) {
			// Over empty space the model is asked for a popup with null paths.
			popup = treeModel.getPopupMenu(null);
		} else {
			TreePath selectedPath = null;
			TreePath[] paths = null;

			// Here the popup appears only if the clicked path is part of the selection, and the
			// model receives the whole selection.
			if (selectWithPopupTrigger) {
				paths = this.getSelectionPaths();
				for (int ii = 0; paths != null && ii < paths.length
						&& selectedPath == null; ii++) {
					if (paths[ii].equals(treePath)) {
						selectedPath = paths[ii];
					}
				}
			} else {
				selectedPath = treePath;
				paths = new TreePath[] { treePath };
			}

			if (selectedPath != null) {
				popup = treeModel.getPopupMenu(paths);
			}
		}
		if (popup != null) {
			popup.show(this, x, y);
		}
	}
	
	public void refresh() {
		if (getModel().getRoot() != null) {
			// The expanded paths are collected before the model refresh and expanded again
			// afterwards.
			List<TreePath> expandedNodes = getExpandedRows();
			getModel().refresh();
			if (!expandedNodes.isEmpty()) {
				expandRows(expandedNodes);
			}
		}
	}
	
	/**
	 * A convenience method to get a list of all expanded nodes. 
	 * 
	 * @return A list of tree paths
	 */
	public List<TreePath> getExpandedRows() {
		TreePath path = new TreePath(getModel().getRoot());
		Enumeration<TreePath> enumeration = this.getExpandedDescendants(path);
		// getExpandedDescendants returns null when the root is not expanded, which becomes an
		// empty list.
		return enumeration == null ? Collections.<TreePath>emptyList() : Collections.list(enumeration);
	}

	/**
	 * A convenience method to expand a list of nodes. 
	 * 
	 * @param rows A list of *all* nodes to open
	 */
	public void expandRows(List<? extends TreePath> rows) {
		for (TreePath row : rows) {
			expandPath(row);
		}
	}

	/**
	 * Lookup order is the exact class, then its directly declared interfaces, then the same search
	 * up the superclass chain. A null class, reached past Object or from an interface, ends it
	 * with null.
	 */
	public TreeCellEditor getEditor(Class clazz) {
		TreeCellEditor editor = null;

		if (clazz != null) {
			editor = editors.get(clazz);
			if (editor == null) {
				Class[] interfaces = clazz.getInterfaces();
				for (int i = 0; i < interfaces.length && editor == null; i++) {
					editor = editors.get(interfaces[i]);
				}

				if (editor == null) {
					editor = getEditor(clazz.getSuperclass());
				}
			}
		}
		return editor;
	}

	public void setEditor(Class clazz, TreeCellEditor editor) {
		editors.put(clazz, editor);
	}

	/**
	 * Tooltips of a JTree appear only while it is registered with the shared ToolTipManager.
	 */
	public void setToolTipsEnabled(boolean enable) {
		if (enable) {
			ToolTipManager.sharedInstance().registerComponent(this);
		} else {
			ToolTipManager.sharedInstance().unregisterComponent(this);
		}
	}

	public String getToolTipText(MouseEvent evt) {
		String tooltip;
		TreePath path = getPathForLocation(evt.getX(), evt.getY());
		// Outside any row the default JTree tooltip is used.
		if (path == null) {
			tooltip = super.getToolTipText(evt);
		} else {
			tooltip = getModel().getTooltip(path.getLastPathComponent());
		}
		return tooltip;
	}
}
