/*
 * Numbered list of step names that colours the current step's row. The states map gives each step
 * name its zero-based row, and the label array is sized by the map, so the rows must be 0 to n-1
 * with no gaps or repeats. setState looks up the element's type name, and clear resets fonts and
 * forgets the recorded elements.
 */
package de.h17p.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class StepView extends JPanel
{
	private HashMap<String, Integer>             states;
	private WizardTranslationHelper translationHelper;
	/**
	 * Holds the first element seen for each row index until clear is called.
	 */
	private HashMap<Integer, WizardElement>      container    = new HashMap<>();
	private JLabel[][]                           labels;
	private static Font                          bold         = new Font("sans-serif", Font.BOLD, 10);
	private static Color                         activeColor  = new Color(0, 0, 192);
	private Dimension                            preferredSize;

	public StepView(String title, HashMap<String, Integer> states, WizardTranslationHelper translationHelper)
	{
		this.states = states;
		this.translationHelper = translationHelper;

		createGui(this.translationHelper.getTranslation(title, title));
	}

	public void clear()
	{
		for (JLabel[] label : this.labels)
		{
			label[0].setFont(bold);
			label[1].setFont(bold);
		}
		this.container.clear();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Computed once and cached with 25 extra pixels of width, so later layout changes do not
		// alter it.
		if (this.preferredSize == null)
		{
			this.preferredSize = super.getPreferredSize();
			this.preferredSize.width += 25;
		}
		return this.preferredSize;
	}

	public void setState(WizardElement state)
	{
		// A missing type gives a fixed key; when a key is absent from states, nothing changes.
		WizardType stereotype = state.getType();
		String key;
		if (stereotype == null)
		{
			key = "residentselection not found in modelinfo.xml";
		}
		else
		{
			key = stereotype.getName();
		}
		Integer index = this.states.get(key);
		if (index != null)
		{
			if (!this.container.containsKey(index))
			{
				this.container.put(index, state);
			}
			// For row 2 of 4, row 2 turns blue (0, 0, 192) and rows 0, 1 and 3 turn black.
			for (int i = 0; i < this.labels.length; i++)
			{
				if (i == index)
				{
					this.labels[index][0].setForeground(activeColor);
					this.labels[index][1].setForeground(activeColor);
				}
				else
				{
					this.labels[i][0].setForeground(Color.black);
					this.labels[i][1].setForeground(Color.black);
				}

			}
		}
	}

	private void createGui(String title)
	{
		setLayout(new GridBagLayout());
		JPanel labelPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 5, 0, 0);
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 0.0d;
		c.weightx = 1.0d;
		c.anchor = GridBagConstraints.WEST;

		this.labels = new JLabel[this.states.size()][2];
		for (String state : this.states.keySet())
		{
			int index = this.states.get(state);
			// Index 2 produces the number label "3." on the right, and the name is translated with
			// the state name itself as the fallback.
			this.labels[index][0] = new JLabel((index + 1) + ".", SwingConstants.RIGHT);
			this.labels[index][0].setFont(bold);
			this.labels[index][1] = new JLabel(this.translationHelper.getTranslation(state, state),
				SwingConstants.LEFT);
			this.labels[index][1].setFont(bold);
		}

		for (int i = 0; i < this.labels.length; i++)
		{
			// Only the last row gets vertical weight, so any spare height collects below it and
			// the rows stay packed at the top.
			if (i == this.labels.length - 1)
				c.weighty = 1d;
			c.insets = new Insets(0, 5, 0, 0);
			c.gridwidth = 1;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.EAST;
			labelPanel.add(this.labels[i][0], c);

			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0, 3, 0, 0);
			c.gridwidth = GridBagConstraints.REMAINDER;
			labelPanel.add(this.labels[i][1], c);
		}

		JLabel titleLabel = new JLabel(title);
		Font titleFont = new Font("sans-serif", Font.BOLD, 12);
		titleLabel.setFont(titleFont);
		titleLabel.setBorder(new EmptyBorder(0, 0, 5, 0));

		// The title and the label panel each take the rest of their row; only the label panel
		// stretches vertically.
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;

		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		add(titleLabel, c);
		
		
		c.weighty = 1.0d;
		add(labelPanel, c);
	}
}
