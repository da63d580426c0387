package de.h17p.timesheet.model;

import de.h17p.swing.TreeObject;
import de.h17p.swing.model.AbstractTreeModel;
import de.h17p.timesheet.io.ConclusionList;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.TimeSheetAnalyzer;

/**
 * Tree model of the mandators: TimeSheetAnalyzer &gt; Mandator &gt; Advisor, Employees &gt; Employee,
 * ConclusionList &gt; ConclusionFile. Nodes that are no TreeObject are leaves.
 */
public class MandatorTreeModel extends AbstractTreeModel {

	/** Index of the conclusion list among a mandator's children. */
	private static final int CONCLUSION_LIST_INDEX = 2;

	private final TimeSheetAnalyzer mandators;

	public MandatorTreeModel(TimeSheetAnalyzer mandators) {
		super();
		this.mandators = mandators;
	}

	@Override
	public Object getRoot() {
		return mandators;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeObject<?>) parent).getChild(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return parent instanceof TreeObject ? ((TreeObject<?>) parent).getChildCount() : 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		return !(node instanceof TreeObject) || ((TreeObject<?>) node).isLeaf();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int getIndexOfChild(Object parent, Object child) {
		return parent instanceof TreeObject ? ((TreeObject) parent).getIndexOfChild(child) : -1;
	}

	/**
	 * Rereads the conclusion files of every mandator, then tells the tree.
	 */
	@Override
	public void refresh() {
		for (Mandator mandator : mandators) {
			((ConclusionList) mandator.getChild(CONCLUSION_LIST_INDEX)).refresh();
		}
		super.refresh();
	}
}
