/*
 * Base class for pluggable application modules that talk to the host application only through
 * EventController events. The constructor loads the module's translations, registers handlers for
 * closing, close-veto and refresh events, registers file icons from the module package's resources
 * and publishes the version as a system property. show and remove wrap the prepare and release
 * hooks, fire shown or released events and track the active flag that the refresh handler reads.
 * Menu, status bar and save-state changes are sent as events, and Swing components are built
 * through ComponentFactory with this module as context.
 */
package de.h17p.module;

import de.h17p.application.ApplicationClosingVetoException;
import de.h17p.application.ApplicationTransaction;
import de.h17p.application.event.AddMenuItemEvent;
import de.h17p.application.event.AddMenuSeparatorEvent;
import de.h17p.application.event.ApplicationClosingEvent;
import de.h17p.application.event.ApplicationWantsCloseEvent;
import de.h17p.application.event.ClearMessageViewEvent;
import de.h17p.application.event.DoTransactionEvent;
import de.h17p.application.event.ModuleReleasedEvent;
import de.h17p.application.event.ModuleShownEvent;
import de.h17p.application.event.RefreshEvent;
import de.h17p.application.event.RegisterMenuEventEvent;
import de.h17p.application.event.SelectMenuItemEvent;
import de.h17p.application.event.SetMenuEnabledEvent;
import de.h17p.application.event.SetMenuItemEnabledEvent;
import de.h17p.application.event.ShowStatusEvent;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.gui.ComponentFactory;
import de.h17p.resource.Properties;
import de.h17p.swing.event.MenuEventObject;

import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public abstract class ApplicationModule {

    /**
     * Supplies name, title, version and icon; only code in this package can replace it, through
     * setModuleInfo.
     */
    private ModuleInfo moduleInfo;
    private Properties properties;
    /**
     * When true, a RefreshEvent triggers refresh even while the module is not active.
     */
    private boolean refreshAllways = false;
    /**
     * Set by a successful show and cleared by a successful remove.
     */
    private boolean active = false;

    /**
     * The overridable methods getTranslationProperties and registerFileIcon are called here,
     * before any subclass constructor body runs, so overrides must not depend on subclass fields.
     * The version property key is the concrete class name plus ".version", e.g.
     * "com.x.MyModule.version".
     */
    protected ApplicationModule(ModuleInfo moduleInfo, Properties properties,
            String modulePackagePrefix) {

        this.moduleInfo = moduleInfo;
        this.properties = properties;
        ApplicationTranslator.addTranslations(moduleInfo.getName(),
                getTranslationProperties());
        addEventHandler();
        registerFileIcons();
        registerMessageTypes();
        System.setProperty(getClass().getName() + ".version", moduleInfo.getVersion());

        checkParentApplication(modulePackagePrefix);
    }

    private void checkParentApplication(String modulePackagePrefix) {
    }

    public final void guiInitialized() {
    }

    public void applicationInitialized() {
    }

    /**
     * Final entry point that forwards to the overridable applicationInitialized hook.
     */
    public final void finalizeInitialization() {
        applicationInitialized();
    }

    /**
     * Does not run the transaction itself; it fires a DoTransactionEvent carrying this module, the
     * transaction and its data for a listener to handle.
     */
    public void doTransaction(final ApplicationTransaction transaction,
            final Object transactionData) {
        EventController.fire(new DoTransactionEvent(this, transaction,
                transactionData));
    }

    public Icon getIcon() {
        return moduleInfo.getIcon();
    }

    /**
     * Hook asked on each ApplicationWantsCloseEvent; returning false makes the registered handler
     * throw ApplicationClosingVetoException for that event.
     */
    public boolean applicationWantsClose() {

        return true;
    }

    protected void setRefreshAllways(final boolean refreshAllways) {

        this.refreshAllways = refreshAllways;
    }

    /**
     * Hook run on each ApplicationClosingEvent; the default does nothing.
     */
    public void applicationClosing() {
    }

    /**
     * Each anonymous executer calls back into this instance, so the registered handlers reach the
     * hooks as overridden by the concrete module.
     */
    private void addEventHandler() {

        EventController.register(new EventExecuter() {

            @Override
            public void execute(final EventObject event) {

                applicationClosing();
            }
        }, ApplicationClosingEvent.class);

        EventController.register(new EventExecuter() {

            @Override
            public void execute(final EventObject event)
                    throws ApplicationClosingVetoException {

                if (!applicationWantsClose()) {
                    throw new ApplicationClosingVetoException(event);
                }
            }
        }, ApplicationWantsCloseEvent.class);

        EventController.register(new EventExecuter() {

            @Override
            public void execute(final EventObject event) {

                if (ApplicationModule.this.active
                        || ApplicationModule.this.refreshAllways) {
                    ApplicationModule.this.refresh();
                }
            }
        }, RefreshEvent.class);
    }

    /**
     * Default view name used by the no-argument clearMessageView; subclasses can override it to
     * target another view.
     */
    public String getDefaultMessageViewTitle() {

        return "Business Glossar Messages";
    }

    public final void clearMessageView() {

        clearMessageView(getDefaultMessageViewTitle());
    }

    /**
     * The event carries the module name and the view title; the actual clearing is left to its
     * listeners.
     */
    public void clearMessageView(final String messageView) {

        EventController.fire(new ClearMessageViewEvent(this, moduleInfo
                .getName(), messageView));
    }

    /**
     * Each module supplies its main and overview components; getMainPanel and getOverviewPanel are
     * final aliases for these.
     */
    public abstract JComponent getMainWindow();

    public final JComponent getMainPanel() {

        return getMainWindow();
    }

    public abstract JComponent getOverviewWindow();

    public final JComponent getOverviewPanel() {

        return getOverviewWindow();
    }

    public boolean isLicenseRequired() {

        return false;
    }

    public Properties getProperties() {

        return properties;
    }

    public String getTranslation(final String key) {

        return ApplicationTranslator.getModuleTranslation(
                moduleInfo.getName(), key);
    }

    public String getTranslation(final String key,
            final String defaultTranslation) {

        return ApplicationTranslator.getModuleTranslation(
                moduleInfo.getName(), key, defaultTranslation);
    }

    /**
     * Derives the translation resource name from the concrete class's package, so a module in
     * package com.x.mod yields "com.x.mod.properties.translations".
     */
    public String[] getTranslationProperties() {

        return new String[]{getClass().getPackage().getName()
            + ".properties.translations"};
    }

    /**
     * Reads "<package>.properties.fileicons" through the module's class loader and passes each key
     * as the extension and its string value as the image file name to registerFileIcon.
     */
    private void registerFileIcons() {

        final Properties properties = new Properties(getClass().getPackage()
                .getName()
                + ".properties.fileicons", getClass().getClassLoader());
        final Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            registerFileIcon(key, properties.getString(key));
        }
    }

    private void registerMessageTypes() {

        final Properties properties = new Properties(getClass().getPackage()
                .getName()
                + ".properties.messagetypes",
                getClass().getClassLoader());
        if (properties.exists()) {
        }
    }

    /**
     * Calls prepare first, and only if it returns true fires ModuleShownEvent and marks the module
     * active. active is set after the event fires, so listeners handling it still see the previous
     * isActive value.
     */
    public final boolean show() {

        final boolean result = prepare();
        if (result) {
            EventController.fire(new ModuleShownEvent(this, this));
            active = true;
        }
        return result;
    }

    public boolean isActive() {
        return active;
    }

    public void activated() {
    }

    public void removed() {
    }

    /**
     * Mirrors show: release must return true before ModuleReleasedEvent is fired and active is
     * cleared; a false result leaves active unchanged.
     */
    public final boolean remove() {

        final boolean result = release();
        if (result) {
            EventController.fire(new ModuleReleasedEvent(this, this));
            active = false;
        }
        return result;
    }

    /**
     * Hook that can refuse showing by returning false; the default allows it.
     */
    protected boolean prepare() {

        return true;
    }

    /**
     * Hook that can refuse removal by returning false; the default allows it.
     */
    protected boolean release() {

        return true;
    }

    public final String getName() {

        return moduleInfo.getName();
    }

    public final String getTitle() {

        return moduleInfo.getTitle();
    }

    public final String getShorttitle() {

        return moduleInfo.getShorttitle();
    }

    public void applicationWindowActivated() {
    }

    /**
     * Called by the RefreshEvent handler; the default does nothing.
     */
    public void refresh() {
    }

    /**
     * Called once per entry of the fileicons resource during construction; the default ignores it.
     */
    public void registerFileIcon(final String extension,
            final String imageFilename) {
    }

    public void registerFileIcon(final String extension, final Icon icon) {
    }

    /**
     * Fires a RegisterMenuEventEvent that pairs the menu item key with the given executer.
     */
    public void registerMenuEvent(final String defaultItem,
            final EventExecuter eventExecuter) {
        EventController.fire(new RegisterMenuEventEvent(this, this, defaultItem,
                eventExecuter));
    }

    /**
     * Adds the item, then registers the executer only for a nested path with a non-null event,
     * keyed by the last name: {"menu.file", "menu.file.export"} registers it under
     * "menu.file.export". A single-name path or a null event adds the item without registering
     * anything.
     */
    public final void addMenuItem(final String[] itemNames, final Icon icon,
            final MenuEventObject event, final int index, EventExecuter executer) {

        addMenuItem(itemNames, icon, event, index);
        if ((itemNames.length > 1) && (event != null)) {
            registerMenuEvent(itemNames[itemNames.length - 1], executer);
        }
    }

    public final void addMenuItem(final String[] itemNames, final Icon icon,
            final MenuEventObject event, final int index) {
        EventController.fire(new AddMenuItemEvent(this, this, itemNames, icon, event, index));
    }

    public final void addMenuSeparator(final String[] menuNames) {
        EventController.fire(new AddMenuSeparatorEvent(this, this, menuNames));
    }

    public final ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public final void setFileSaveAllEnabled(final boolean enabled) {
    }

    public final void setFileSaveAsEnabled(final boolean enabled) {
    }

    /**
     * Forwards to setModified, so besides enabling the save item it also sets the status text.
     */
    public final void setFileSaveEnabled(final boolean enabled) {
        setModified(enabled);
    }

    public final void setMenuEnabled(final String menu, final boolean enabled) {
        EventController.fire(new SetMenuEnabledEvent(this, this, menu, enabled));
    }

    public final void setMenuItemEnabled(final String[] itemNames,
            final boolean enabled) {
        EventController.fire(new SetMenuItemEnabledEvent(this, this, itemNames,
                enabled));
    }

    public final void setMenuItemSelected(final String[] itemNames,
            final boolean selected) {
        EventController.fire(new SelectMenuItemEvent(this, this, itemNames,
                selected));
    }

    /**
     * Shows the translation of "modified" or clears the status with an empty string, then enables
     * or disables the menu.file > menu.file.save item to match.
     */
    public void setModified(final boolean modified) {
        if (modified) {
            EventController.fire(new ShowStatusEvent(this, this,
                    ApplicationTranslator.getTranslation("modified", "modified"),
                    "status.messages"));
        } else {
            EventController.fire(new ShowStatusEvent(this, this, "",
                    "status.messages"));
        }
        setMenuItemEnabled(new String[]{"menu.file",
            "menu.file.save"}, modified);
    }

    public void showStatusMessage(final String message) {
        EventController.fire(new ShowStatusEvent(this, this, message,
                "status.messages"));
    }

    public final void setFileCloseEnabled(final boolean enabled) {
    }

    public final void setFileOpenEnabled(final boolean enabled) {
        EventController.fire(new SetMenuItemEnabledEvent(this, this,
                new String[]{"menu.file",
            "menu.file.open"}, enabled));
    }

    public final void setPrintEnabled(final boolean enabled) {
        EventController.fire(new SetMenuItemEnabledEvent(this, this,
                new String[]{"menu.project",
            "menu.project.print"}, enabled));
    }

    /**
     * Package-private, so only code in this package can swap the info after construction.
     */
    final void setModuleInfo(final ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public Object getPrintableObject() {
        return null;
    }

    /**
     * The create methods delegate to ComponentFactory and pass this module along with the key.
     */
    public JMenuItem createMenuItem(final String key) {
        return ComponentFactory.createMenuItem(key, this);
    }

    public JCheckBoxMenuItem createCheckBoxMenuItem(final String key) {
        return ComponentFactory.createCheckBoxMenuItem(key, this);
    }

    public JLabel createLabel(final String key) {
        return ComponentFactory.createLabel(key, this);
    }

    public JButton createButton(final String key) {
        return ComponentFactory.createButton(key, this);
    }

    public JCheckBox createCheckBox(final String key) {
        return ComponentFactory.createCheckBox(key, this);
    }

    public JRadioButton createRadioButton(final String key) {
        return ComponentFactory.createRadioButton(key, this);
    }

    public TitledBorder createTitledBorder(final String key) {
        return ComponentFactory.createTitledBorder(key, this);
    }

    public TitledBorder createTitledBorder(final String key,
            final Border border) {
        return ComponentFactory.createTitledBorder(key, border, this);
    }
}
