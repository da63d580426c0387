/*
 * Builds and runs the main Swing window that hosts the application modules: an overview area on
 * the left, the active module's main view on the right, a message pane below them, and a menu bar,
 * toolbar and status bar around them. The constructor sets up the status bar and starts listening
 * for transactions, and setModuleFactory must be called afterwards to build the rest of the GUI.
 * With several modules there is one tab per module, and a tab change swaps the active module only
 * when the old module agrees to be removed and the new one agrees to show. Transaction start, end
 * and failure calls drive a nested wait counter, which shows a wait cursor and disables the
 * components until the outermost transaction ends. A window activation that arrives while the
 * window is busy is held back until the counter returns to zero.
 */
package de.h17p.application;

import de.h17p.application.event.ApplicationClosingEvent;
import de.h17p.application.event.ApplicationFrameEventHandler;
import de.h17p.application.event.MessageViewChangedEvent;
import de.h17p.application.event.MessageViewChangedListener;
import de.h17p.application.event.SelectMenuItemEvent;
import de.h17p.application.event.ToggleMessageViewEvent;
import de.h17p.application.menu.ApplicationMenuBar;
import de.h17p.application.menu.OptionsMenu;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.gui.ApplicationToolBar;
import de.h17p.gui.MessagePane;
import de.h17p.gui.MessagesParentWindow;
import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleFactory;
import de.h17p.module.ModuleInfo;
import de.h17p.swing.SplitPane;
import de.h17p.swing.StatusBar;
import de.h17p.transaction.TransactionEvent;
import de.h17p.transaction.TransactionException;
import de.h17p.transaction.TransactionListener;
import de.h17p.transaction.TransactionService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.util.MissingResourceException;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ApplicationFrame extends JFrame
	implements
		ChangeListener,
		MessageViewChangedListener,
		TransactionListener,
		MessagesParentWindow
{
	/**
	 * Menu key path of the message view toggle item: the view menu key followed by the item key.
	 */
	private static final String[] PATH_VIEW_TOGGLE_MESSAGE_VIEW = {
		"menu.view","menu.view.toggle.messageview"};

	private ModuleFactory moduleFactory;
	/**
	 * A JTabbedPane with one tab per module when there are several modules, otherwise the single
	 * module's own overview panel; the JTabbedPane casts in stateChanged and
	 * initializeActiveModule rely on the multi-module case.
	 */
	private JComponent overview;
	private MessagePane messages;
	/**
	 * Null until addModules runs, which is why setComponentsEnabled and activateActiveModule check
	 * it.
	 */
	private ApplicationModule activeModule;
	/**
	 * Value reported by getCursor; it follows the wait and default states chosen here, not
	 * whatever was last passed to setCursor.
	 */
	private Cursor cursor = Cursor.getDefaultCursor();
	/**
	 * Nesting depth of wait requests: each setWaitCursor adds one and each setDefaultCursor
	 * removes one, never going below zero.
	 */
	private int waitCounter = 0;
	private StatusBar status;
	private ApplicationMenuBar menuBar;
	private ApplicationToolBar toolbar;
	/**
	 * Set when the window is activated while busy, so that the module is notified once the last
	 * wait ends.
	 */
	private boolean refreshActivated;
	/**
	 * Appended to the window title after the module title; starts empty, so by default nothing is
	 * appended.
	 */
	private String projectName = "";
	private String opening = "";
	/**
	 * Cleared while stateChanged swaps modules; a transaction that starts during that window makes
	 * transactionStart throw.
	 */
	private boolean transactionAllowed = true;
	/**
	 * BorderLayout panel whose centre holds the active module's main panel in the multi-module
	 * case.
	 */
	private JComponent mainView;
	/**
	 * Vertical split with applicationPane on top and the message pane below.
	 */
	private JSplitPane contentPane;
	/**
	 * Horizontal split with the overview on the left and the main view on the right.
	 */
	private JSplitPane applicationPane;
	/**
	 * Short title from the module info; every title built in showActiveModule starts with it, and
	 * it also serves as the error dialog title.
	 */
	private String titlePrefix;

	// ***************************************************************************************
	// Initialization
	// ***************************************************************************************
	public ApplicationFrame(ApplicationMenuBar menuBar,ModuleInfo applicationInfo) {
		super(applicationInfo.getShorttitle());
		this.titlePrefix = applicationInfo.getShorttitle();
		this.menuBar = menuBar;
		
		ApplicationFrameEventHandler.initialize(this);
		// ApplicationMain must already be initialized here, because getInstance throws otherwise.
		this.setIconImages(ApplicationMain.getInstance().getApplicationIcons());
		addStatusBar();
		// From here on, transaction calls move the wait counter even before setModuleFactory has
		// built the GUI; setComponentsEnabled skips the parts that do not exist yet.
		TransactionService.addTransactionListener(this);
		this.opening = ApplicationTranslator.getTranslation("project.opening");
	}

	private JComponent createMainPanel() {
		return new JPanel(new BorderLayout());
	}

	public ApplicationToolBar getToolbar() {
		return this.toolbar;
	}
	
	public void setModuleFactory(ModuleFactory moduleFactory) {
		this.moduleFactory = moduleFactory;
		// With no modules the frame cannot show anything, so an error dialog appears and the JVM
		// exits.
		if (moduleFactory.getModuleCount() == 0) {
			showErrorAndExit();
		}
		else {
			// createGui must run before addEventHandler, because the tab listener can only be
			// attached once the overview exists.
			createGui();
			addEventHandler();
			this.doLayout();
			if (messages.isEmpty()) {
			}
			// Transactions that started between construction and this point could not disable
			// components that did not exist yet, so their wait state is applied now.
			if (waitCounter > 0) {
				setComponentsEnabled(false);
				cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				super.setCursor(cursor);
			}
		}
	}
	
	// ***************************************************************************************
	// Building the application gui.
	// ***************************************************************************************
	private void createGui() {
		this.toolbar = new ApplicationToolBar(this.menuBar);
		// createViews must come first because addModules uses the message pane and
		// applicationPane; the overview only exists after addModules, so it is placed on the left
		// afterwards.
		createViews();
		addModules();
		applicationPane.setLeftComponent(this.overview);
		// A proportional location: a quarter of the width goes to the overview.
		applicationPane.setDividerLocation(0.25);
		addMenuBar();
		this.add(this.toolbar,BorderLayout.NORTH);
		activeModule.show();
	}

	private void addMenuBar() {
		menuBar.setModules(this.moduleFactory.getModules().iterator());
		menuBar.addMenus();
		// Inserts the options menu just before the current last menu; for example, with four menus
		// it goes to index 3 and the former last menu moves to index 4.
		menuBar.add(new OptionsMenu(this),menuBar.getMenuCount() - 1);
		this.setJMenuBar(menuBar);
	}

	private void addStatusBar() {
		this.status = new StatusBar();
		// Sections are addressed by these keys in showStatus and in the busy start and stop calls.
		this.status.addSection("status.messages");
		this.status.addSection("status.busy");
		this.status.addSection("status.modified",60);
		this.status.addTimeSection("dd.MM.yyyy HH:mm",60 * 1000);
		this.add(this.status,BorderLayout.SOUTH);
	}

	public void showStatus(String text,String section) {
		this.status.setText(text,section);
	}
	
	// ***************************************************************************************
	// Interface TransactionListener
	// ***************************************************************************************
	public void transactionStart(TransactionEvent event) {
		// Only the flag decides here: nested transactions simply stack up through the wait
		// counter.
		if (this.transactionAllowed) {
			setWaitCursor();
		}
		else {
			throw new RuntimeException(
				"No transactions allowed during changing the Modules in the view. Please " +
				"overwrite method 'public void activated()'");
		}
	}
	
	public void transactionEnd(TransactionEvent event) {
		doTransactionEnd();
	}
	
	public void transactionFailed(TransactionException tEx) {
		// A failed transaction ends the wait just as a successful one does, which keeps the
		// counter balanced.
		doTransactionEnd();
	}

	private void doTransactionEnd() {
		setDefaultCursor();
	}
	
	// ***************************************************************************************
	// Wait cursor operations
	// ***************************************************************************************
	public void setWaitCursor() {
		this.waitCounter++;
		// Only the outermost request changes the UI; for example, two nested starts leave the
		// counter at 2, and only the second setDefaultCursor restores the normal state.
		if (this.waitCounter == 1) {
			// Clearing the flag at the outermost start means only activations that happen during
			// this busy period are replayed.
			this.refreshActivated = false;
			cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			super.setCursor(cursor);
			setComponentsEnabled(false);
			this.status.start("status.busy");
		}
	}
	
	public void setDefaultCursor() {
		// Calls made while the counter is already zero are ignored, so unbalanced ends cannot push
		// it negative.
		if (this.waitCounter > 0) {
			this.waitCounter--;
			if (this.waitCounter == 0) {
				if (this.refreshActivated) {
					// Replays a window activation that windowActivated deferred, before the
					// components are enabled again.
					activateActiveModule();
				}
				cursor = Cursor.getDefaultCursor();
				super.setCursor(cursor);
				setComponentsEnabled(true);
				this.status.stop("status.busy");
			}
		}
	}

	private void setComponentsEnabled(boolean enabled) {
		// The overview is toggled on its own; the module panels, menu bar and toolbar are toggled
		// only once a module is active.
		if (this.overview != null) {
			this.overview.setEnabled(enabled);
		}
		if (activeModule != null) {
			activeModule.getOverviewPanel().setEnabled(enabled);
			activeModule.getMainPanel().setEnabled(enabled);
			this.menuBar.setEnabled(enabled);
			this.toolbar.setEnabled(this.menuBar);
		}
	}
	
	// ***************************************************************************************
	// Cursor operations
	// ***************************************************************************************
	public void setCursor(Cursor cursor) {
		// Passes the cursor straight to the window without updating the field, so getCursor keeps
		// reporting the state chosen by the wait counter.
		super.setCursor(cursor);
	}
	
	public Cursor getCursor() {
		return this.cursor;
	}
	
	// ***************************************************************************************
	// visibility operations
	// ***************************************************************************************
	public void setVisibility(boolean visible) {
		// Visibility here affects only the message view.
		setMessagesVisible(visible);
	}

	// ***************************************************************************************
	// Operations on active module.
	// ***************************************************************************************
	public void windowActivated() {
		// While busy, the notification is only recorded and is delivered by setDefaultCursor once
		// the counter drops to zero.
		if (this.waitCounter == 0) {
			activateActiveModule();
		}
		else {
			this.refreshActivated = true;
		}
	}

	private void activateActiveModule() {
		if (this.activeModule != null) {
			this.activeModule.applicationWindowActivated();
		}
	}
	
	/**
	 * The listener is removed for the duration, because the setSelectedIndex call that follows
	 * fires change events and would otherwise re-enter this method.
	 */
	public void stateChanged(ChangeEvent event) {
		((JTabbedPane)this.overview).removeChangeListener(this);
		int index = ((JTabbedPane)this.overview).getSelectedIndex();
		// Index -1 means no tab is selected; the status is still cleared and the listener is
		// re-attached.
		if (index != -1) {
			String moduleName = ((JTabbedPane)this.overview).getTitleAt(index);
			// The old module can refuse to leave; whether or not the swap happens, the tab
			// selection is afterwards set back to the active module's tab, which undoes the user's
			// click on a refusal.
			if (this.activeModule.remove()) {
				// Modules are looked up by tab title, and tabs are titled with each module's
				// title.
				ApplicationModule newModule = this.moduleFactory.getModule(moduleName);
				boolean moduleChanged = false;
				// show, showActiveModule and removed run with transactions forbidden; activated
				// runs only after they are allowed again, so transactional work belongs there.
				this.transactionAllowed = false;
				// If the new module refuses to show, the old module stays active even though it
				// already ran remove.
				if (newModule.show()) {
					moduleChanged = true;
					ApplicationModule oldModule = this.activeModule;
					this.activeModule = newModule;
					ApplicationMain.getInstance().setActiveModule(this.activeModule);
					showActiveModule();
					oldModule.removed();
				}
				this.transactionAllowed = true;
				if (moduleChanged) {
					this.activeModule.activated();
				}
			}
			((JTabbedPane)this.overview).setSelectedIndex(
				((JTabbedPane)this.overview).indexOfTab(this.activeModule.getTitle()));
		}
		// Every tab change clears the messages section of the status bar.
		showStatus("","status.messages");
		((JTabbedPane)this.overview).addChangeListener(this);
		// The panels' children may have been replaced, so layout and painting are refreshed.
		this.overview.revalidate();
		this.overview.repaint();
		this.mainView.revalidate();
		this.mainView.repaint();
	}
	
	private void showActiveModule() {
		// Swaps the main panel, stores the module title under last.module so that the next start
		// reopens it, and points the message pane at the module.
		setVerticalDivider();
		setHorizontalDivider();
		JComponent mainPanel = this.activeModule.getMainPanel();
		System.out.println("adding mainView from " + this.activeModule.getName());
		this.mainView.removeAll();
		this.mainView.add(mainPanel,BorderLayout.CENTER);
		ApplicationMain.getInstance().getProperties().setProperty(
			"last.module",this.activeModule.getTitle());
		this.messages.setActiveModule(this.activeModule.getName());
		// For example, prefix "App", module title "Orders" and an empty project name give the
		// title "App - Orders".
		setTitle(this.titlePrefix + " - " + this.activeModule.getTitle() + this.projectName);
	}

	private void setVerticalDivider() {
	}

	private void setHorizontalDivider() {
	}
	
	private void setMessagesVisible(boolean visible) {
		// Visibility is changed by firing a selection event for the view menu's toggle item with
		// the wanted state, not by touching the split pane here.
		EventController.fire(
			new SelectMenuItemEvent(
				this,null,
				new String[]{"menu.view","menu.view.toggle.messageview"},visible));
	}

	public void messageViewChanged(MessageViewChangedEvent event) {
		// Shows the message view whenever it holds messages and hides it when it is empty.
		this.setMessagesVisible(!this.messages.isEmpty());
	}

	private void addModules() {
		// A tab pane is used only with more than one module; a single module's panels are placed
		// directly into the split pane, without mainView.
		if (this.moduleFactory.getModuleCount() > 1) {
			this.overview = new JTabbedPane(JTabbedPane.TOP,JTabbedPane.SCROLL_TAB_LAYOUT);
			this.activeModule = createMultiModuleView();
			for (ApplicationModule module : this.moduleFactory.getModules()) {
				// Only the multi-module path registers the modules by name with the message pane.
				this.messages.registerModule(module.getName());
			}
			initializeActiveModule();
		}
		else {
			// In the single-module case the title is the module title alone, without the prefix.
			this.activeModule = this.moduleFactory.getModules().iterator().next();
			this.overview = this.activeModule.getOverviewPanel();
			this.applicationPane.setRightComponent(this.activeModule.getMainPanel());
			this.setTitle(this.activeModule.getTitle());
			this.messages.setActiveModule(this.activeModule.getName());
			setVerticalDivider();
			setHorizontalDivider();
		}
		// Both paths publish the chosen module to ApplicationMain.
		ApplicationMain.getInstance().setActiveModule(this.activeModule);
	}

	private ApplicationModule createMultiModuleView() {
		String firstModule = null;
		TreeMap<Integer,ApplicationModule> tabOrderedModules =
			new TreeMap<Integer,ApplicationModule>();
		for (ApplicationModule module : this.moduleFactory.getModules()) {
			// Tabs follow ascending tab order, and a clash moves the later module one step down;
			// for example, three modules with order 5 land on 5, 4 and 3, so the module seen last
			// comes first.
			int tabOrder = module.getModuleInfo().getTabOrder();
			while (tabOrderedModules.containsKey(tabOrder)) {
				tabOrder--;
			}
			tabOrderedModules.put(tabOrder,module);
		}
		// TreeMap values come in ascending key order, so the first module seen here is the
		// leftmost tab.
		for (ApplicationModule module : tabOrderedModules.values()) {
			if (firstModule == null) {
				firstModule = module.getTitle();
			}
			((JTabbedPane)this.overview).addTab(
				module.getTitle(),module.getModuleInfo().getIcon(),module.getOverviewPanel());
		}
		String lastModule;
		try {
			// The module shown last in an earlier run is restored by its title.
			lastModule = ApplicationMain.getInstance().getProperties().getString("last.module");
		}
		catch (MissingResourceException mrEx) {
			// Without a stored entry, the first tab's title is used.
			lastModule = ((JTabbedPane)this.overview).getTitleAt(0);
		}
		ApplicationModule module = this.moduleFactory.getModule(lastModule);
		// A stored title that matches no module is replaced by the first tab's title, both in the
		// properties and for this start.
		if (module == null) {
			ApplicationMain.getInstance().getProperties().setProperty("last.module",firstModule);
			module = this.moduleFactory.getModule(firstModule);
		}
		// Re-applies the current look and feel to the newly built tab pane.
		SwingUtilities.updateComponentTreeUI(this.overview);
		return module;
	}

	private void addEventHandler() {
		EventController.register(new EventExecuter<ApplicationClosingEvent>() {
			public void execute(ApplicationClosingEvent event) {
			}
		},
			ApplicationClosingEvent.class);
		EventController.register(
			new EventExecuter<ToggleMessageViewEvent>() {
				public void execute(ToggleMessageViewEvent event) {
					// Relays the toggle event's state to the message view.
					ApplicationFrame.this.setMessagesVisible(event.getState());
				}
			},
			ToggleMessageViewEvent.class);
		// Only the tabbed overview can switch modules, so a single module gets no change listener.
		if (this.overview instanceof JTabbedPane) {
			((JTabbedPane)this.overview).addChangeListener(this);
		}
		// Changes in the message pane come back through messageViewChanged.
		this.messages.addMessageViewChangedListener(this);
	}

	private void createViews() {
		this.contentPane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
		this.applicationPane = new SplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.messages = new MessagePane(this);
		this.contentPane.setTopComponent(this.applicationPane);
		this.contentPane.setBottomComponent(this.messages);
		// A location of 1.0 pushes the divider to the bottom edge, so the message pane starts
		// collapsed.
		this.contentPane.setDividerLocation(1.0);
		mainView = createMainPanel();
		applicationPane.setRightComponent(mainView);
		// The overview is still null at this point; createGui sets the real left component after
		// addModules.
		applicationPane.setLeftComponent(overview);
		this.getContentPane().add(this.contentPane,BorderLayout.CENTER);
	}

	private class SingleComponentHolder extends JPanel {
		private SingleComponentHolder() {
			ApplicationFrame.this.setLayout(new BorderLayout());
		}

		public void addImpl(Component comp,Object constraints,int index) {
			// Holds at most one child: any existing child is removed first and the requested index
			// is ignored.
			if (getComponentCount() > 0) {
				remove(0);
			}
			super.addImpl(comp,constraints,-1);
			revalidate();
			repaint();
		}
	}

	private void showErrorAndExit() {
		// The message key also serves as the fallback text if no translation is found.
		JOptionPane.showMessageDialog(this,
			ApplicationTranslator.getTranslation("no.module.error","no.module.error"),
			this.titlePrefix,JOptionPane.ERROR_MESSAGE);
		// Exits with status -1.
		System.exit(-1);
	}
	
	// ***************************************************************************************
	// Helper after module initializing
	// ***************************************************************************************
	private void initializeActiveModule() {
		// This runs before addEventHandler attaches the tab listener, so the selection made below
		// does not trigger stateChanged.
		showActiveModule();
		this.activeModule.activated();
		int index = -1;
		// The loop stops at the first tab whose title matches; if none matches, index stays -1 and
		// the selection is cleared.
		for (int i = 0; i < ((JTabbedPane)this.overview).getTabCount() && index == -1; i++) {
			if (((JTabbedPane)this.overview).getTitleAt(i).equals(this.activeModule.getTitle())) {
				index = i;
			}
		}
		((JTabbedPane)this.overview).setSelectedIndex(index);
	}

}
// vi:et:ts=4
