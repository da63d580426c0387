package de.h17p.wizard;

import de.h17p.resource.Properties;
import de.h17p.swing.TreeObject;
import de.h17p.swing.model.AbstractTreeModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * A selection model for the wizard.
 */
public abstract class WizardTreeModel extends AbstractTreeModel {
	/** the list of containers used as types */
	private List<WizardElement> types = new ArrayList<WizardElement>();

	/**
	 * Creates the model and generates the tree data structure.
	 * 
	 * @param treeProperties a property holding the current selection tree or null, if there is no current selection
	 */
	public WizardTreeModel(Properties treeProperties) {
		super(treeProperties);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
	 */
	public int getIndexOfChild(Object parent, Object child) {
		// -1 is returned for a null parent or one that is neither a TreeObject nor a WizardElement,
		// as well as for a child that is not found.
		int index = -1;
		if (parent != null) {
			if (parent instanceof TreeObject) {
				TreeObject treeObject = (TreeObject)parent;
				for (int i = 0; (i < treeObject.getChildCount()) && (index == -1); i++) {
					if ((child != null) && child.equals(treeObject.getChild(i))) {
						index = i;
					}
				}
			} else if (parent instanceof WizardElement) {
				index = ((WizardElement)parent).getChildren().indexOf(child);
			}
		}
		return index;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
	 */
	public boolean isLeaf(Object node) {
		// Wizard elements and TreeObjects have children; other nodes count as leaves.
		boolean result = true;
		if (node != null) {
			if (node instanceof TreeObject) {
				result = ((TreeObject)node).isLeaf();
			} else if (node instanceof WizardElement) {
				result = ((WizardElement)node).getChildren().isEmpty();
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
	 */
	public int getChildCount(Object parent) {
		int result = 0;
		if (parent != null) {
			if (parent instanceof TreeObject) {
				result = ((TreeObject)parent).getChildCount();
			} else if (parent instanceof WizardElement) {
				result = ((WizardElement)parent).getChildren().size();
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
	 */
	public Object getChild(Object parent, int index) {
		Object result = null;
		if (parent != null) {
			if (parent instanceof TreeObject) {
				result = ((TreeObject)parent).getChild(index);
			} else if (parent instanceof WizardElement) {
				result = ((WizardElement)parent).getChildren().get(index);
			}
		}
		return result;
	}

	/**
	 * Does nothing, values cannot be changed through the tree.
	 * 
	 * @param path the path to the element
	 * @param newValue the new value
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.swing.model.AbstractTreeModel#getTypeString(int)
	 */
	public String getTypeString(int type) {
		// No type names are provided.
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.swing.model.AbstractTreeModel#getType(Object)
	 */
	public int getType(Object value) {
		int result = 0;
		if (value instanceof WizardElement) {
			WizardElement container = (WizardElement)value;
			// The type is a position in the types list, found by a linear equals search.
			int index = types.indexOf(container);
			if (index == -1) {
				// Each new element is appended twice and gets the first of the two indices: the
				// first element gets 0 (list size 2), the second 2, the third 4.
				types.add(container);
				index = types.size() - 1;
				types.add(container);
			}
			result = index;
		} else if (value instanceof TreeObject) {
			result = ((TreeObject)value).getType();
		}
		return result;
	}
		
	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.swing.model.AbstractTreeModel#getTypeIcon(int, boolean, boolean, boolean)
	 */
	public Icon getTypeIcon(int type, boolean leaf, boolean expanded, boolean selected) {
		Icon result = null; 
		// Only the upper bound is checked, so the type must not be negative.
		if (type < types.size()) {
			WizardElement container = types.get(type);
			result = container.getIcon();
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.swing.model.AbstractTreeModel#getTypeColor(int, boolean, boolean, boolean)
	 */
	public Color getTypeColor(int type, boolean leaf, boolean expanded, boolean selected) {
		WizardElement container = null;
		// A type outside the list leaves container null, so no element colouring applies.
		if ((type > -1) && (type < types.size())) {
			container = types.get(type);
		}
		Color result;
		// Non-selectable elements are grey, whether or not they are selected or expanded.
		if ((container != null) && (!container.isSelectable())) {
			result = new Color(156, 156, 156);
		} else if ((type > 0) && (type < types.size()) && ((type % 2) != 0)) {
			result = Color.LIGHT_GRAY;
		} else {
			result = super.getTypeColor(type, leaf, expanded, selected);
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.swing.model.AbstractTreeModel#fireTreeStructureChanged(javax.swing.tree.TreePath)
	 */
	public void fireTreeStructureChanged(TreePath treePath) {
		super.fireTreeStructureChanged(treePath);
	}
}
