/*
 * Scrollable tree over the wizard model that reports user selections as
 * WizardElementSelectedEvent. A listener may veto the event, in which case the previous selection
 * comes back. The internalChange flag keeps selections made by code from firing events or
 * re-entering the selection handler. Each instance also listens for WizardElementAddedEvent and
 * then rebuilds the tree while keeping its expansion and selection.
 */
package de.h17p.wizard;

import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.event.EventExecutionVetoException;
import de.h17p.swing.Tree;
import de.h17p.wizard.event.WizardElementAddedEvent;
import de.h17p.wizard.event.WizardElementSelectedEvent;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

@SuppressWarnings("serial")
public class StateTreeView extends JScrollPane implements TreeSelectionListener
{
	private StepView          stepView;
	private Tree              tree;
	private WizardModel       model;
	/**
	 * True while code, not the user, changes the selection; valueChanged and setTreeType do
	 * nothing while it is set.
	 */
	private boolean           internalChange = false;
	private TreePath          lastSelectionPath;

	public StateTreeView(WizardModel model)
	{
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		this.model = model;

		createGui();
		this.tree.addTreeSelectionListener(this);
		
		// Registered once per instance at construction time.
		EventController.register(new EventExecuter()
		{
			@Override
			public void execute(EventObject event)
			{
				refreshTree();
			}
		}, WizardElementAddedEvent.class);
	}

	@Override
	public void valueChanged(TreeSelectionEvent e)
	{
		if (!this.internalChange)
		{
			this.internalChange = true;
			// The old lead path is kept before firing, so that a veto can restore it.
			this.lastSelectionPath = e.getOldLeadSelectionPath();
			try
			{
				TreePath selectionPath = e.getPath();

				WizardElement selection = (WizardElement) selectionPath.getLastPathComponent();
				EventController.fire(new WizardElementSelectedEvent(this, selection));

				this.lastSelectionPath = selectionPath;
			}
			catch (EventExecutionVetoException e1)
			{
				// a listener vetoed the selection: restore the previous one
				this.tree.setSelectionPath(this.lastSelectionPath);
				// Setting the selection above re-enters valueChanged, but internalChange is still
				// true, so only this explicit event reports the restored element.
				EventController.fire(new WizardElementSelectedEvent(this,
					(WizardElement) this.lastSelectionPath.getLastPathComponent()));
			}
			finally
			{
				this.internalChange = false;
			}
		}
	}

	private void createGui()
	{
		this.tree = createTree();
		
		this.tree.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		setViewportView(this.tree);
		
		// Selects the root row without firing a selection event.
		this.internalChange = true;
		this.tree.setSelectionRow(0);
		this.internalChange = false;
	}

	@SuppressWarnings("unchecked")
	private Tree createTree()
	{
		this.tree = new Tree(this.model);
		
		this.tree.setEditable(false);
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.setRootVisible(true);
		this.tree.setShowsRootHandles(false);
		this.tree.setSelectWithPopupTrigger(false);

		return tree;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension preferredSize;
		// Without a step list the width is the tree's width plus 5, but at least 160; a tree 120
		// pixels wide gets 160. With a step list its preferred size is taken over.
		if (this.stepView == null)
		{
			preferredSize = this.tree.getPreferredSize();
			preferredSize.width += 5;
			preferredSize.width = Math.max(preferredSize.width, 160);
		}
		else
		{
			preferredSize = this.stepView.getPreferredSize();
		}
		return preferredSize;
	}

	public void setStepView(StepView stepView)
	{
		this.stepView = stepView;
	}

	/**
	 * Rebuilds the tree and selects the path from the root down to parentInstance, walked through
	 * getParent. Rows that were expanded before are expanded again, and a null element leaves
	 * nothing selected.
	 */
	public void setTreeType(WizardElement parentInstance)
	{
		if (!this.internalChange)
		{
			List<TreePath> expandedRows = tree.getExpandedRows();

			tree.refresh();
			tree.clearSelection();
			ArrayList<WizardElement> pathTypes = new ArrayList<>();
			if (parentInstance != null)
			{
				WizardElement parent = parentInstance;
				while (parent != null)
				{
					pathTypes.add(0, parent);
					parent = parent.getParent();
				}
			}

			tree.expandRows(expandedRows);

			if (!pathTypes.isEmpty())
			{
				this.lastSelectionPath = new TreePath(pathTypes.toArray());

				tree.expandPath(this.lastSelectionPath);
				tree.setSelectionPath(this.lastSelectionPath);
			}
		}
	}

	private void refreshTree()
	{
		List<TreePath> expandedRows = tree.getExpandedRows();
		
		this.model.fireTreeStructureChanged(lastSelectionPath);

		// Expansion and selection are restored later on the event thread, after the tree has
		// processed the structure change.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				tree.expandRows(expandedRows);
				tree.setSelectionPath(lastSelectionPath);

			}
		});
	}

	public void childAdded(WizardElement child)
	{
		// After an addition the added child's parent is selected; after a removal, the given
		// parent.
		WizardElement[] path = createTreePath(child.getParent());
		
		refreshTree(path);
	}
	
	public void childRemoved(WizardElement parent)
	{
		WizardElement[] path = createTreePath(parent);
		
		refreshTree(path);
	}

	private void refreshTree(WizardElement[] path)
	{
		this.internalChange = true;
		// The structure change starts at the root element path[0], so the path must not be empty.
		this.model.fireTreeStructureChanged(new TreePath(path[0]));

		TreePath treePath = new TreePath(path);
		tree.expandPath(treePath);
		tree.setSelectionPath(treePath);

		this.internalChange = false;
	}
	
	public void selectWizardElement(final WizardElement element)
	{
		WizardElement[] path = createTreePath(element);
		// A null element yields an empty path, and the selection is then left unchanged.
		if (path.length == 0)
		{
			return;
		}
		
		this.internalChange = true;
		tree.setSelectionPath(new TreePath(path));
		this.internalChange = false;
	}

	private WizardElement[] createTreePath(WizardElement element)
	{
		// Walks up the parent links and inserts each element at the front, so root R with child A
		// and grandchild B gives R, A, B.
		ArrayList<WizardElement> pathElements = new ArrayList<>();
		
		while (element != null)
		{
			pathElements.add(0, element);
			element = element.getParent();
		}
		WizardElement[] path = new WizardElement[pathElements.size()];
		pathElements.toArray(path);
		return path;
	}
	
}
