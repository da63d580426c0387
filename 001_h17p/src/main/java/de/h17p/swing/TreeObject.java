package de.h17p.swing;

/**
 * This interface defines methods for tree nodes.
 */
public interface TreeObject<T> {
	/**
	 * Return one child of this object
	 * 
	 * @documentation Return one child of this object
	 * 
	 * @param index
	 *            The index of the child
	 * @return The child specified by index
	 */
	public T getChild(int index);

	/**
	 * Return the number of children, or 0 when this object contains no
	 * children.
	 * 
	 * @documentation Return the number of children, or 0 when this object
	 *                contains no children.
	 * 
	 * @return The number of children or 0 if there are no children.
	 */
	public int getChildCount();

	/**
	 * Return an index of one child of this object
	 * 
	 * @documentation Return an index of one child of this object
	 * 
	 * @param node
	 *            The child of this object
	 * @return The index of the node or -1 if the node is not found
	 */
	public int getIndexOfChild(T node);

	/**
	 * Return true when this object is a leaf
	 * 
	 * @documentation Return true when this object is a leaf
	 * 
	 * @return true if this node is a leaf
	 * 
	 */
	public boolean isLeaf();

	/**
	 * Return the type of this node
	 * 
	 * @documentation Return the type of this node
	 * 
	 * @return The type of the tree node
	 */
	public int getType();
}
