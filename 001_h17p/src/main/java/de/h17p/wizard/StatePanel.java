/*
 * Side panel of the wizard that shows the state tree and, when the model supplies step states, a
 * numbered step list beside it. Its width is capped at a third of the parent viewer's width. The
 * remaining calls pass on to the tree view or, if it exists, the step view.
 */
package de.h17p.wizard;

import de.h17p.swing.border.SelectSideEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class StatePanel extends JPanel
{
	private StepView  stepView;
	private StateTreeView stateTreeView;
	private WizardViewer        parent;

	public StatePanel(WizardModel model, WizardViewer parent, WizardTranslationHelper module)
	{
		this.parent = parent;

		createGui(model,module);
	}

	@Override
	public Dimension getMaximumSize()
	{
		Dimension size = super.getMaximumSize();
		return new Dimension(Math.min(this.parent.getSize().width / 3, size.width), size.height);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		return new Dimension(Math.min(this.parent.getSize().width / 3, size.width), size.height);
	}

	@Override
	public void setPreferredSize(Dimension size)
	{
		super.setPreferredSize(new Dimension(Math.min(this.parent.getSize().width / 3, size.width), size.height));
	}

	@Override
	public void setSize(Dimension size)
	{
		super.setSize(new Dimension(Math.min(this.parent.getSize().width / 3, size.width), size.height));
	}

	private void createGui(WizardModel model, WizardTranslationHelper module)
	{
		setLayout(new BorderLayout());
		// An etched line on the right side only, plus 5-pixel padding on the top, bottom and
		// right.
		setBorder(new CompoundBorder(new SelectSideEtchedBorder(SelectSideEtchedBorder.RIGHT), new EmptyBorder(5, 0, 5, 5)));

		this.stateTreeView = new StateTreeView(model);
		
		setStates(model.getStatesTitle(),model.getStates(), module);

	}

	/**
	 * With at least one state, the tree sits east and the step list west, and the tree then takes
	 * its preferred size from the step list; with none, the tree fills the centre alone.
	 */
	private void setStates(String stepsTitle, HashMap<String, Integer> states, WizardTranslationHelper module)
	{
		if (states != null && states.size() > 0)
		{
			this.stepView = new StepView(stepsTitle, states, module);
			this.stepView.setBorder(new EmptyBorder(0,5,0,0));
			this.stateTreeView.setStepView(this.stepView);
			add(this.stateTreeView, BorderLayout.EAST);
			add(this.stepView, BorderLayout.WEST);
		}
		else
		{
			add(this.stateTreeView, BorderLayout.CENTER);
		}
	}

	/**
	 * Highlighting and clearing do nothing when no step list was built.
	 */
	public void setState(WizardElement parentInstance)
	{
		if (this.stepView != null)
		{
			this.stepView.setState(parentInstance);
		}
	}

	public void setTreeType(WizardElement parentInstance)
	{
		this.stateTreeView.setTreeType(parentInstance);
	}

	public void clear()
	{
		if (this.stepView != null)
		{
			this.stepView.clear();
		}
	}
	
	public void childAdded(WizardElement child)
	{
		this.stateTreeView.childAdded(child);
	}
	
	public void childRemoved(WizardElement parent)
	{
		this.stateTreeView.childRemoved(parent);
	}

	public void selectWizardElement(WizardElement wizardElement)
	{
		this.stateTreeView.selectWizardElement(wizardElement);
	}
	
}
