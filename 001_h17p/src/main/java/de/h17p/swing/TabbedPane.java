package de.h17p.swing;

import de.h17p.swing.event.TabClosedEvent;
import de.h17p.swing.event.TabClosingListener;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * This class is basically a JTabbedPane with closeable tabs. Additionally, it
 * keeps a Map with the components as values and the title as keys. This
 * facilitates access to that component and closing the tabs.
 */
public class TabbedPane extends JTabbedPane {
	/**
	 * A Map containing all components. The tab title is used as key.
	 */
	private Map<String, Component> tabComponents = new HashMap<String, Component>();

	/**
	 * Constructors which sets the tab placement.
	 * 
	 * @documentation This constructor creates a tabbed pane.
	 * 
	 */
	public TabbedPane() {
		this(JTabbedPane.TOP);
	}

	/**
	 * @documentation This constructor creates a tabbed pane.
	 * 
	 * @param tabPlacement
	 *            Where tabs are placed
	 */
	public TabbedPane(int tabPlacement) {
		super(tabPlacement);
		// The close listener is registered before setUI, so a tab the user closes through the UI
		// also loses its map entry.
		CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI) CloseableTabbedPaneUI
				.createUI(this);
		ui.addTabClosingListener(new TabClosingListener() {
			public void tabClosed(TabClosedEvent evt) {
				TabbedPane.this.tabClosed(evt.getTitle(), evt.getComponent());
			}
		});

		setUI(ui);
	}

	/**
	 * This method adds a TabClosingListener.
	 * 
	 * @documentation This method adds a TabClosingListener.
	 * 
	 * @param tabClosingListener
	 *            Add a tab closing listener
	 */
	public void addTabClosingListener(TabClosingListener tabClosingListener) {
		((CloseableTabbedPaneUI) getUI()).addTabClosingListener(tabClosingListener);
	}

	/**
	 * This method removes a TabClosingListener.
	 * 
	 * @documentation This method removes a TabClosingListener.
	 * 
	 * @param tabClosingListener
	 *            Remove a tab closing listener
	 */
	public void removeTabClosingListener(TabClosingListener tabClosingListener) {
		((CloseableTabbedPaneUI) getUI()).removeTabClosingListener(tabClosingListener);
	}

	/**
	 * This method returns the component associated with this tab.
	 * 
	 * @documentation This method returns the component associated with this tab.
	 * 
	 * @param title
	 *            The tab title
	 * @return The component associated with this title
	 */
	public Component getComponent(String title) {
		// Returns null when no tab with this title is tracked.
		return tabComponents.get(title);
	}

	/**
	 * This method adds a tab to the tabbed pane. The component is also added to
	 * the Map.
	 * 
	 * @documentation Intercepts the addTab() method to be able to keep track of
	 *                the component.
	 * 
	 */
	public void addTab(String title, Icon icon, Component component,
			String tip) {
		super.addTab(title, icon, component, tip);
		// The map is updated only after super.addTab returns, so an exception there leaves the map
		// unchanged.
		tabComponents.put(title, component);
	}

	/**
	 * @documentation This method adds a tab to the tabbed pane. The component
	 *                is also added to the Map.
	 * 
	 * @param title
	 *            The tab title
	 * @param icon
	 *            The tab icon
	 * @param component
	 *            The component for this tab
	 */
	public void addTab(String title, Icon icon, Component component) {
		super.addTab(title, icon, component);
		tabComponents.put(title, component);
	}

	/**
	 * @documentation This method adds a tab to the tabbed pane. The component
	 *                is also added to the Map.
	 * 
	 * @param title
	 *            The tab title
	 * @param component
	 *            The component for this tab
	 */
	public void addTab(String title, Component component) {
		super.addTab(title, component);
		tabComponents.put(title, component);
	}

	/**
	 * The method add is intercepted so that the Component, Title key/value pair
	 * is placed in the Map.
	 * 
	 * @documentation The method add is intercepted so that the Component, Title
	 *                key/value pair is placed in the Map.
	 * 
	 */
	public Component add(String title, Component comp) {
		tabComponents.put(title, comp);
		// JTabbedPane.add(String, Component) goes through addTab, so the entry is put a second
		// time with the same value.
		return super.add(title, comp);
	}

	/**
	 * This method removes the tab with the given title.
	 * 
	 * @documentation This method removes the tab with the given title.
	 * 
	 * @param title
	 *            The tab title
	 */
	public void removeTab(String title) {
		// An unknown title gives index -1, which super.removeTabAt rejects with an exception.
		int index = indexOfTab(title);
		tabComponents.remove(title);
		// Calls super directly because the entry was already removed here; this.removeTabAt would
		// look the title up again.
		super.removeTabAt(index);
	}

	/**
	 * This method removes the tab with the given index. The title of the tab is
	 * looked up and then removed.
	 * 
	 * @documentation Intercepts the removeTabAt() method to keep track of the
	 *                removed tabs.
	 * 
	 */
	public void removeTabAt(int index) {
		// The title is read first, because after removal the index no longer refers to this tab.
		String title = getTitleAt(index);
		tabComponents.remove(title);
		super.removeTabAt(index);
	}

	/**
	 * This method removes the tab at the given index.
	 * 
	 * @documentation This method removes the tab at the given index.
	 * 
	 * @param index
	 *            The tab index
	 */
	public void remove(int index) {
		String title = getTitleAt(index);
		tabComponents.remove(title);
		// JTabbedPane.remove(int) delegates to removeTabAt, so the override removes the entry
		// again, which changes nothing.
		super.remove(index);
	}

	/**
	 * This method changes the title of a tab. Since the title of a tab is the
	 * key for the internal Map, it must also be changed.
	 * 
	 * @documentation Method intercepted to keep track of the tab title.
	 * 
	 */
	public void setTitleAt(int index, String title) {
		String oldTitle = getTitleAt(index);
		// If the old title had no entry, the new title is mapped to null.
		Component c = tabComponents.get(oldTitle);
		// Remove comes before put, so setting a tab to its current title keeps its entry.
		tabComponents.remove(oldTitle);
		tabComponents.put(title, c);
		super.setTitleAt(index, title);
	}

	/**
	 * This method detects closing of tabs through the user.
	 * 
	 * When a tab is removed, this method deletes the key/value pair from the
	 * Map.
	 * 
	 * @documentation Detect closing of tabs through the user.
	 * 
	 */
	private void tabClosed(String title, Component component) {
		tabComponents.remove(title);
	}
}
