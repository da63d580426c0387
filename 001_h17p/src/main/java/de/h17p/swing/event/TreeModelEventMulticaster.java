/*
 * Lets two Swing TreeModelListeners act as one. Each of the four TreeModelListener callbacks
 * forwards the same TreeModelEvent to a first and then to b, so both see node changes, inserts,
 * removals and structure changes.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

public class TreeModelEventMulticaster extends EventMulticaster<TreeModelListener> 
	implements TreeModelListener {

	/**
	 * The cast throws ClassCastException if the superclass helper returns an object that is not a
	 * TreeModelListener.
	 */
	public static TreeModelListener addListener(TreeModelListener a, TreeModelListener b) {
		return (TreeModelListener)addInternal(a, b, TreeModelEventMulticaster.class);
	}
	
	public static TreeModelListener removeListener(TreeModelListener l, TreeModelListener old) {
		return (TreeModelListener)removeInternal(l, old);
	}
	
	@Override
	public void treeNodesChanged(TreeModelEvent event) {
		a.treeNodesChanged(event);
		b.treeNodesChanged(event);
	}
	
	@Override
	public void treeNodesInserted(TreeModelEvent event) {
		a.treeNodesInserted(event);
		b.treeNodesInserted(event);
	}
	
	@Override
	public void treeNodesRemoved(TreeModelEvent event) {
		a.treeNodesRemoved(event);
		b.treeNodesRemoved(event);		
	}
	
	/**
	 * As in the other three callbacks, b sees the structure change only after the call on a has
	 * returned.
	 */
	@Override
	public void treeStructureChanged(TreeModelEvent event) {
		a.treeStructureChanged(event);
		b.treeStructureChanged(event);
	}
}
