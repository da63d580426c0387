/*
 * Boots the application as a singleton. main picks the Application class from the
 * "application.class" argument or resource bundle and falls back to DefaultApplication if that
 * class cannot be created; initialize then builds the single instance, loads the modules and hands
 * the module factory to the parent application before start runs. The instance holds the
 * application and module properties, the active module, the parents used for dialogs and the
 * window icons. A CloseEvent first fires a wants-close event, where a veto exception stops the
 * close; otherwise it fires the closing event, saves window and property state and exits. Objects
 * can also be created by reflection from package, prefix and suffix names.
 */
package de.h17p.application;

import de.h17p.application.event.ApplicationClosingEvent;
import de.h17p.application.event.ApplicationWantsCloseEvent;
import de.h17p.application.event.CloseEvent;
import de.h17p.application.event.ShowAboutApplicationEvent;
import de.h17p.application.message.ModuleMessageGroupsPool;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.application.resource.ApplicationProperties;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.logging.LogManager;
import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleFactory;
import de.h17p.resource.ImageLoader;
import de.h17p.resource.Properties;
import de.h17p.util.ArgumentParser;

import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.MissingResourceException;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ApplicationMain
	implements
		EventExecuter
{
	private static final Logger LOG = Logger.getLogger(ApplicationMain.class.getName());
	
	public static final String APPLICATION_CLASS = "application.class";
	/**
	 * Set from the "development" property, and false when that property is missing.
	 */
	public static boolean development;
		
	/**
	 * Null until initialize succeeds; getInstance throws before then.
	 */
	private static ApplicationMain application;

	private ApplicationProperties properties;
	private ModulePropertiesPool moduleProperties;
	private ApplicationModule activeModule;
	private ParentApplication parentApplication;
	private ModuleFactory moduleFactory;
	/**
	 * Optional dialog parent that takes priority over parentFrame and the application frame.
	 */
	private Window parentWindow;
	private JFrame parentFrame;
	private ArrayList<Image> applicationIcons;


	static {
		// Logging is configured from the user's home folder when the class loads, before any
		// instance exists.
		File loggingProperties = new File(
			System.getProperty("user.home") + File.separator +
			".h17p.module" + File.separator + "logging.properties");
		Properties properties = new Properties(loggingProperties);
		LogManager.initialize(properties);
		// Publishes the message group pool class name as a system property.
		System.setProperty(
			"ModuleMessageGroupsPool.MESSAGE_GROUPS_POOL_KEY",
			ModuleMessageGroupsPool.class.getName());
	}
	
	// ***************************************************************************************
	// private constructor
	// ***************************************************************************************
	private ApplicationMain(ParentApplication parentApplication) throws InstantiationException {

		this.parentApplication = parentApplication;

		Properties installInfo = new Properties("de.h17p.module.builder.install");
		// The prefix defaults to the empty string when the install info has none.
		String propertiesPrefix = installInfo.getString("properties.prefix","");

		if (installInfo.containsKey("application.home")) {
			// The install location is copied into two system properties.
			System.setProperty(
				"module.module.application.home",installInfo.getString("application.home"));
			System.setProperty(
				"module.module.install.root",installInfo.getString("application.home"));
		}
		readApplicationIcons();
		this.properties = new ApplicationProperties(
			propertiesPrefix,
			parentApplication.getPropertiesBase(),
			parentApplication.getPropertiesName());
		// Install info is merged into the application properties, so its keys, such as
		// application.home, can be read from there.
		this.properties.addProperties(installInfo);
		
		createDevelopmentProperty();
		this.moduleProperties =
			new ModulePropertiesPool(propertiesPrefix,parentApplication.getPropertiesBase());
		// The instance itself handles CloseEvent through execute.
		EventController.register(this,CloseEvent.class);
		EventController.register(new AboutApplicationHandler(parentApplication),ShowAboutApplicationEvent.class);
		// A missing status handler is only logged, while a missing menu observer or transaction
		// handler throws, which leaves application null.
		checkStatusHandler(parentApplication);
		checkMenuObserver(parentApplication);
		checkTransactionhandler(parentApplication);
	}

	// ***************************************************************************************
	// static operations
	// ***************************************************************************************
	public static ApplicationMain getInstance() {
		if (application == null) {
			throw new RuntimeException("ApplicationMain is not initialized.");
		}
		return application;
	}

	public static void initialize(ParentApplication parentApplication)
		throws
			InstantiationException {
		// Later calls are ignored; the instance is stored before loadModules, so code that runs
		// during loading can already call getInstance.
		if (application == null) {
			application = new ApplicationMain(parentApplication);
			application.loadModules();
			parentApplication.setModuleFactory(application.moduleFactory);
		}
	}

	// ***************************************************************************************
	// Loading Modules
	// ***************************************************************************************
	public void loadModules() {
		this.moduleFactory = new ModuleFactory(this.moduleProperties,this.parentApplication);
	}
	
	// ***************************************************************************************
	// Application properties
	// ***************************************************************************************
	public ApplicationProperties getProperties() {
		return this.properties;
	}

	public static File getApplicationHome() {
		// Read as a File, with an empty path as the default.
		return application.properties.getFile("application.home",new File(""));
	}

	// ***************************************************************************************
	// Access to application
	// ***************************************************************************************
	public JFrame getApplicationFrame() {
		return this.parentApplication.getApplicationFrame();
	}
	
	public ParentApplication getParentApplication() {
		return parentApplication;
	}

	public Window getDialogParent() {
		// Priority order: the dialog parent window, then the parent frame, then the application
		// frame.
		return this.parentWindow == null ? this.parentFrame == null ? getApplicationFrame() : this.parentFrame : this.parentWindow;
	}
	
	public void setParentFrame(JFrame parentFrame) {
		this.parentFrame = parentFrame;
	}
	
	public JFrame getParentFrame() {
		return this.parentFrame == null ? getApplicationFrame() : this.parentFrame;
	}
	
	public void setDialogParent(Window dialogParent) {
		this.parentWindow = dialogParent;
	}
	
	public ApplicationModule getActiveModule() {
		return this.activeModule;
	}
	
	public void setActiveModule(ApplicationModule activeModule) {
		this.activeModule = activeModule;
	}
	
	public void execute(EventObject event) {
		ApplicationWantsCloseEvent wantsCloseEvent = new ApplicationWantsCloseEvent(this);
		try {
			// If a listener vetoes by throwing ApplicationClosingVetoException, closeApplication
			// is skipped and the application keeps running.
			EventController.fire(wantsCloseEvent);
			closeApplication();
		}
		catch (ApplicationClosingVetoException vetoEx) {
			LOG.info("Application closing aborted: " + vetoEx.getMessage());
		}
	}

	public void saveState() {
		// The frame size and position are stored as four properties before the application and
		// module properties are saved.
		this.properties.setProperty(
			"module.frame.width",getApplicationFrame().getSize().width);
		this.properties.setProperty(
			"module.frame.height",getApplicationFrame().getSize().height);

		this.properties.setProperty("module.frame.x",getApplicationFrame().getLocation().x);
		this.properties.setProperty("module.frame.y",getApplicationFrame().getLocation().y);
		LOG.severe("saving application properties");
		this.properties.saveProperties();
		LOG.severe("saving module properties");
		this.moduleProperties.saveAllProperties();
		LOG.severe("saving module project");
	}

	public Icon getApplicationLogo() {
		return ApplicationIcons.H17P_APPLICATION_LOGO;
	}

	public Icon getApplicationLogoSmall() {
		return ApplicationIcons.H17P_APPLICATION_LOGO;
	}

	public ArrayList<Image> getApplicationIcons() {
		return this.applicationIcons;
	}
	
	private void readApplicationIcons() {
		this.applicationIcons = new ArrayList<Image>();
		// Three icon sizes are tried and any that fail to load are skipped; if none loads, a
		// built-in image is used, so the list is never empty.
		Image icon =
			ImageLoader.loadImage(
				"de/h17p/zirlewagen/zirlewagen.icon.16x16.png",
				false,getClass().getClassLoader());
		if (icon != null) {
			this.applicationIcons.add(icon);
		}
		icon =
			ImageLoader.loadImage(
				"de/h17p/zirlewagen/zirlewagen.icon.32x32.png",
				false,getClass().getClassLoader());
		if (icon != null) {
			this.applicationIcons.add(icon);
		}
		icon =
			ImageLoader.loadImage(
				"de/h17p/zirlewagen/zirlewagen.icon.64x64.png",
				false,getClass().getClassLoader());
		if (icon != null) {
			this.applicationIcons.add(icon);
		}
		if (this.applicationIcons.size() == 0) {
			this.applicationIcons.add(ApplicationIcons.APPLICATION_IMAGE);
		}
	}
	
	private void createDevelopmentProperty() {
		try {
			// The flag is mirrored into a system property, which is set to "false" when the key is
			// missing.
			development = this.properties.getBoolean("development");
			System.setProperty("de.h17p.module.development",String.valueOf(development));
		}
		catch (MissingResourceException mrEx) {
			development = false;
			System.setProperty("de.h17p.module.development","false");
		}
	}
	
	private void checkTransactionhandler(ParentApplication parentApplication)
		throws
			InstantiationException {
		AbstractTransactionHandler transactionHandler = parentApplication.getTransactionHandler();
		if (transactionHandler == null) {
			throw new InstantiationException(
				"Application must define a ApplicationTransactionHandler.");
		}
	}

	private void checkMenuObserver(ParentApplication parentApplication)
		throws
			InstantiationException {
		AbstractMenuObserver menuObserver = parentApplication.getMenuObserver();
		if (menuObserver == null) {
			throw new InstantiationException("Application must define a MenuObserver.");
		}
	}

	private void checkStatusHandler(ParentApplication parentApplication) {
		AbstractStatusHandler statusHandler = parentApplication.getStatusHandler();
		if (statusHandler == null) {
			LOG.severe("Application should define a ApplicationStatusHandler.");
		}
	}

	private void closeApplication() {
		ApplicationClosingEvent closingEvent = new ApplicationClosingEvent(this);
		// The closing event is fired before state is saved, and the JVM then exits with status 0.
		EventController.fire(closingEvent);
		saveState();
		System.exit(0);
	}

	public Object createObject(String parentApplication,String packageName,String classnameExtension) {
		// For example, arguments ("Shop", "de.h17p.shop", "Menu") give "de.h17p.shop.ShopMenu";
		// the class needs a public no-argument constructor, and any failure is logged and yields
		// null.
		String classname = packageName + "." + parentApplication + classnameExtension;
		Object result = null;
		try {
			Class objectClass = Class.forName(classname);
			result = objectClass.newInstance();
		}
		catch (Exception ex) {
			LOG.throwing(this.getClass().getName(),"createObject",ex);
		}
		return result;
		
	}
	
	public Object createModuleObject(
		String modulePackagePrefix,
		String packageName,
		String classnameExtension,
		ApplicationModule module) {
		// Same naming rule as createObject, but the class needs a public constructor that takes an
		// ApplicationModule; failures are logged and yield null.
		String classname = packageName + "." + modulePackagePrefix + classnameExtension;
		Object result = null;
		try {
			Class objectClass = Class.forName(classname);
			Constructor constructor = objectClass.getConstructor(ApplicationModule.class);
			result = constructor.newInstance(module);
		}
		catch (Exception ex) {
			LOG.throwing(this.getClass().getName(),"createObject",ex);
		}
		return result;
	}
	
	// ***************************************************************************************
	// Main method
	// ***************************************************************************************
	public static void main(String[] args) {
		Application parentApplication = createParentApplication(new ArgumentParser(args));
		try {
			ApplicationMain.initialize(parentApplication);
			// start runs only after initialize has succeeded.
			parentApplication.start();
		}
		catch (InstantiationException e) {
			// A failed initialization is logged and start is never called.
			LOG.severe("Application initialization failed: " + e.getMessage());
		}
		catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
	
	private static Application createParentApplication(ArgumentParser args) {
		String className;
		// A command-line value takes priority over the resource bundle.
		if (args.isSet(ApplicationMain.APPLICATION_CLASS)) {
			className = args.getArgumentValue(ApplicationMain.APPLICATION_CLASS);
		}
		else {
			Properties properties = new Properties("de.h17p.application");
			className = properties.getString(ApplicationMain.APPLICATION_CLASS);
		}
		try {
			Class<Application> clazz = (Class<Application>)Class.forName(className);
			Constructor<Application> constructor = clazz.getConstructor(new Class[]{ArgumentParser.class});
			return constructor.newInstance(new Object[]{args});
		}
		catch (InstantiationException | IllegalAccessException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
			// A missing class or a missing public constructor taking an ArgumentParser falls back
			// to DefaultApplication.
			return new DefaultApplication(args);
		}
	}
}
// vi:et:ts=4
