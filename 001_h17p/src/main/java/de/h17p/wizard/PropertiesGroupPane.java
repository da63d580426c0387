/*
 * Builds the property editor for a customization: one PropertiesPanel per property group, shown as
 * tabs when there are several groups and directly otherwise. The pane registers itself as input
 * listener on every panel and forwards changes to the single listener set from outside.
 * validateProperties checks the panels in creation order and keeps the first problem found. clear
 * detaches and destroys the panels so the pane can be dropped or refilled.
 */
package de.h17p.wizard;

import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.wizard.event.WizardDataChangedListener;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PropertiesGroupPane extends JPanel implements InputFieldListener {
		
	private ArrayList<PropertiesPanel> propertiesPanels = new ArrayList<>();
	private String problem;
	private InputFieldListener inputListener;
	
	public PropertiesGroupPane(HashMap<String, Property> properties, Customization customization, String keyPrefix, 
			WizardTranslationHelper module, Window dialogParent) {
		super(new BorderLayout());
		createGui(properties, customization, keyPrefix, module, dialogParent);
	}
	
	/**
	 * After the list is emptied, validateProperties sees no panels and returns true with an empty
	 * problem.
	 */
	public void clear() {
		// clean old object references:
		removeAll();
		for(PropertiesPanel propertiesPanel : propertiesPanels) {
			propertiesPanel.removeInputChangedListener(this);
			propertiesPanel.destroy();
		}
		propertiesPanels.clear();
	}
	
	public String getProblem() {
		return problem;
	}

	public boolean validateProperties() {
		problem = "";
		// The loop stops at the first panel that reports a problem. For example, if panel 2 of 3
		// fails, panel 3 is not validated and problem holds panel 2's text.
		for(int i = 0, length = propertiesPanels.size();  problem.length() == 0 && i < length; i++) {
			propertiesPanels.get(i).validate();
			problem = propertiesPanels.get(i).getProblem();
		}
		return problem.length() == 0;
	}
	
	public void setInputChangedListener(InputFieldListener inputListener) {
		this.inputListener = inputListener;
	}
	
	@Override
	public void inputFieldChanged(InputFieldEvent event) {
		// There is only one forwarding target; a new call to setInputChangedListener replaces it,
		// and null stops forwarding.
		if(null != inputListener) {
			inputListener.inputFieldChanged(event);
		}
	}

	private void createGui(HashMap<String, Property> properties, Customization customization, String keyPrefix, WizardTranslationHelper module, Window dialogParent) {
		Set<PropertyGroup> propertyGroups = customization.getPropertyGroups();
		// The groups come from a TreeMap ordered by PropertyGroupComparator, by index and then by
		// key ignoring case, so tabs appear in that order.
		if(propertyGroups.size() > 1) {
			JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			for(PropertyGroup group : propertyGroups) {
				PropertiesPanel propertiesPanel = createPropertiesPanel(properties, dialogParent, keyPrefix, customization, group, module);
				// The tab title is the translated group key, with the raw key as fallback.
				tabbedPane.addTab(module.getTranslation(group.getKey(), group.getKey()), propertiesPanel);
			}
			add(tabbedPane, BorderLayout.CENTER);
		} else {
			// Takes the first group, so it needs at least one group; the Customization constructor
			// adds the "0:Standard" group.
			PropertiesPanel propertiesPanel = createPropertiesPanel(properties, dialogParent, keyPrefix, customization, propertyGroups.iterator().next(), module);
			add(propertiesPanel, BorderLayout.CENTER);
		}
		// set dependencies so that all components get correctly enabled/disabled if a dependent property changes
		for(PropertiesPanel propertiesPanel : propertiesPanels) {
			// Runs only after every panel exists, and passes the whole property map, so
			// dependencies can cross tabs.
			propertiesPanel.setDependencies(properties.values());
		}
	}
	
	private PropertiesPanel createPropertiesPanel(HashMap<String, Property> properties, Window dialogParent, String keyPrefix, Customization customization, PropertyGroup group, WizardTranslationHelper module) {
		PropertiesPanel propertiesPanel = new PropertiesPanel(dialogParent, module);
		// The dialog parent receives data-changed events only when it implements
		// WizardDataChangedListener.
		if(dialogParent instanceof WizardDataChangedListener) {
			propertiesPanel.addWizardDataChangedListener((WizardDataChangedListener) dialogParent);
		}
		propertiesPanel.addInputChangedListener(this);
		// Each panel gets the full property map but only its own group's definitions.
		propertiesPanel.setProperties(properties, keyPrefix,
				customization.getPropertyGroup(group));
		propertiesPanels.add(propertiesPanel);
		return propertiesPanel;
	}
}
