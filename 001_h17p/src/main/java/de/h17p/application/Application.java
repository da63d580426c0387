/*
 * Bootstraps a Swing application built from modules. When the class loads, it routes stdout and
 * stderr to a log file, prints the system properties, applies the system look and feel and makes
 * English the default locale. The constructor sorts classpath jars into module and test jars and
 * may set the install root. It then reads module manifests, first from "manifest" arguments and
 * then from an XML configuration on the classpath, and finally creates the MenuObserver. start
 * builds the menu bar, shows a splash screen and builds the frame. It then runs
 * LoadModulesTransaction with this object as listener, and transactionEnd shows the frame and
 * closes the splash screen.
 */
package de.h17p.application;

import de.h17p.application.event.ShowStatusEvent;
import de.h17p.application.menu.ApplicationMenuBar;
import de.h17p.dom.DomUtilities;
import de.h17p.event.EventController;
import de.h17p.gui.SplashScreen;
import de.h17p.io.SystemErrRedirector;
import de.h17p.io.SystemOutRedirector;
import de.h17p.module.ApplicationInfo;
import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleFactory;
import de.h17p.module.ModuleInfo;
import de.h17p.transaction.TransactionEvent;
import de.h17p.transaction.TransactionException;
import de.h17p.transaction.TransactionHandler;
import de.h17p.transaction.TransactionListener;
import de.h17p.transaction.TransactionService;
import de.h17p.util.ArgumentParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

abstract public class Application implements ParentApplication, TransactionListener
{
	private static final Logger LOG = Logger.getLogger(Application.class.getName());
	private ApplicationFrame applicationFrame;
	private File[] moduleJarfiles;
	private Manifest mainManifest;
	private List<Manifest> moduleManifests;
	private MenuObserver menuObserver;
	private ModuleFactory moduleFactory;
	private ApplicationInfo applicationInfo;
	private File infoJarfile;
	private SplashScreen splashScreen;
	private File[] testJarfiles;
	
	/**
	 * Redirection comes first so that the start banner and the property dump below reach the log
	 * file as well as the console.
	 */
	static
	{
		redirectOutErr();
		System.out.println("Starting Application " + new SimpleDateFormat("dd.MM.yyyy, HH:mm").format(new Date()));
		checkSystem();
		setLookAndFeel();
		Locale.setDefault(Locale.ENGLISH);
	}
	
	/**
	 * The Manifest stream is closed in a finally block even if parsing fails. A file that cannot
	 * be read is printed and skipped, and the remaining arguments are still processed.
	 */
	public Application(ArgumentParser args)
	{
		findJarfiles();
		
		moduleManifests = new ArrayList<Manifest>();
		
		if (args.isSet("manifest"))
		{
			ArrayList<String> values = args.getArgumentValues("manifest");
			int length = values.size();
			
			for (int i=0; i<length; i++)
			{
				try
				{
					FileInputStream in = new FileInputStream(new File( values.get(i)));
					try
					{
						moduleManifests.add(new Manifest(in));
					}
					finally
					{
						in.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		try
		{
			// Any exception in this block is printed and not rethrown. mainManifest then stays
			// null and later Modules entries are not read.
			Document modulesDocument = DomUtilities.parseFromClasspath(getManifestConfiguration(), false, false);
			Node mainNode = DomUtilities.selectNode(modulesDocument.getDocumentElement(), "Main/Manifest");
			mainManifest = new Manifest(new ByteArrayInputStream(DomUtilities.getTextValue((Element) mainNode, "").getBytes("UTF-8")));
			
			List<Node> modules = DomUtilities.selectNodes(modulesDocument.getDocumentElement(), "Modules/Manifest");
			
			for (Node module : modules)
			{
				String manifest = DomUtilities.getTextValue((Element) module, "");
				
				// Empty Modules/Manifest entries are skipped. The others are appended after any
				// manifests already read from the arguments.
				if (manifest.length() > 0)
				{
					moduleManifests.add(new Manifest(new ByteArrayInputStream(manifest.getBytes("UTF-8"))));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
		
        // Created last; as an AbstractMenuObserver subtype, constructing it registers the menu
        // event listeners.
        menuObserver = new MenuObserver();
	}
	
	
	abstract public String getManifestConfiguration();

	
	abstract public ApplicationMenuBar getApplicationMenuBar();
	
	
	abstract public ApplicationFrame getApplicationFrame(ApplicationMenuBar menuBar);

	
	public String getPrefix()
	{
		return "";
	}
	
	
	/**
	 * applicationInfo is created only in getApplicationInfo, so this getter and the three that
	 * follow throw NullPointerException until that method has run. start calls it when it builds
	 * the splash screen.
	 */
	public String getName()
	{
		return applicationInfo.getTitle();
	}
	
	
	public String getDisplayName()
	{
		return applicationInfo.getShorttitle();
	}
	
	
	public String getVersion()
	{
		return applicationInfo.getVersion();
	}
	
	
	public String getBuildDate()
	{
		return applicationInfo.getDate();
	}
	
	
	public JFrame getApplicationFrame()
	{
		return applicationFrame;
	}
	
	
	@Override
	public List<Manifest> getManifestFiles()
	{
		return moduleManifests;
	}
	
	
	public File[] getModuleJarfiles()
	{
		return moduleJarfiles;
	}
	
	
	public File[] getTestJarfiles()
	{
		return testJarfiles;
	}
	
	
	public String getSystemLibraryPath()
	{
		return "";
	}
	
	
	/**
	 * setModuleFactory must already have been called, because LoadModulesTransaction reads
	 * moduleFactory.getModules(). The frame is assigned before the transaction starts for the same
	 * reason. Any Throwable is logged at SEVERE and not propagated.
	 */
	public void start()
	{
		try
		{
			ApplicationMenuBar menuBar = getApplicationMenuBar();
	
			menuObserver.setMenuBar(menuBar);
	
			splashScreen = new SplashScreen(getApplicationInfo());
			splashScreen.setVisible(true);
			splashScreen.toFront();
			applicationFrame = getApplicationFrame(menuBar);
			
			TransactionService.execute(null, new LoadModulesTransaction(),this);
		}
		catch (Throwable t)
		{
			LOG.log(Level.SEVERE, "start", t);
		}
	}
	
	
	public void transactionStart(TransactionEvent event)
	{
	}

	
	public void transactionEnd(TransactionEvent event)
	{
		// Fires a ShowStatusEvent with an empty string and the key status.messages before the
		// frame is shown.
		EventController.fire(
			new ShowStatusEvent(
				this,
				null,
				"",
				"status.messages"));
				
		applicationFrame.setVisible(true);
		// Position and size come from properties and fall back to 100,100 and 600x400 when a key
		// is absent.
		applicationFrame.setLocation(
				(int) ApplicationMain.getInstance().getProperties().getInteger("module.frame.x", 100),
				(int) ApplicationMain.getInstance().getProperties().getInteger("module.frame.y", 100));
		applicationFrame.setSize(
				(int) ApplicationMain.getInstance().getProperties().getInteger("module.frame.width", 600),
				(int) ApplicationMain.getInstance().getProperties().getInteger("module.frame.height", 400));

		applicationFrame.toFront();
		splashScreen.close();
	}

	
	public void transactionFailed(TransactionException exception)
	{
		// Logger.throwing records at FINER level. Unlike transactionEnd, this method neither makes
		// the frame visible nor closes the splash screen.
		LOG.throwing(this.getClass().getName(), "transactionFailed", exception.getTargetException());
		SwingUtilities.updateComponentTreeUI(applicationFrame);
	}
	
	
	public ModuleInfo getApplicationInfo()
	{
		if (applicationInfo == null)
		{
			applicationInfo = new ApplicationInfo(mainManifest);
		}
		
		return applicationInfo;
	}
	
	
	public AbstractMenuObserver getMenuObserver()
	{
		return menuObserver;
	}
	
	
	/**
	 * Returns a new handler on every call. Each instance registers its own ShowStatusEvent
	 * listener, so every call adds one more handler per event. The same holds for
	 * getTransactionHandler and DoTransactionEvent.
	 */
	@Override
	public AbstractStatusHandler getStatusHandler()
	{
		return new ApplicationStatusHandler();
	}
	
	
	@Override
	public AbstractTransactionHandler getTransactionHandler()
	{
		return new ApplicationTransactionHandler();
	}
	
	
	private static void checkSystem()
	{
		for (Object o : System.getProperties().keySet())
		{
			System.out.println(o + "=" + System.getProperty(o.toString()));
		}
	}
	
	
	private static void redirectOutErr()
	{
		ApplicationLogfile out = new ApplicationLogfile();
		SystemOutRedirector.getInstance().addOutputDestination(out);
		SystemOutRedirector.getInstance().setEnabled(true);
		SystemOutRedirector.getInstance().setOriginalStreamEnabled(true);

		SystemErrRedirector.getInstance().addOutputDestination(out);
		SystemErrRedirector.getInstance().setEnabled(true);
		SystemErrRedirector.getInstance().setOriginalStreamEnabled(true);
	}
	

	private static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex)
		{
			LOG.throwing(Application.class.getName(), "setLookAndFeel", ex);
		}
	}
	
	
	/**
	 * Checks are tried in order, so a path containing lib/modules is never counted as a test jar.
	 * If several entries end in lib/system/info.jar, the last one wins. For example,
	 * /opt/app/lib/modules/a.jar becomes a module jar.
	 */
	private void findJarfiles()
	{
		String classpath = System.getProperty("java.class.path");
		ArrayList<File> moduleFiles = new ArrayList<File>();
		ArrayList<File> testFiles = new ArrayList<File>();
		String[] paths = classpath.split(File.pathSeparator);
		String modulesSearchPath = "lib" + File.separator + "modules";
		String testSearchPath = "lib" + File.separator + "test";
		String infoSearchPath = "lib" + File.separator + "system" + File.separator + "info.jar";
		
		for (String path : paths)
		{
			if (path.contains(modulesSearchPath))
			{
				moduleFiles.add(new File(path));
			}
			else if (path.contains(testSearchPath))
			{
				testFiles.add(new File(path));
			}
			else if (path.endsWith(infoSearchPath))
			{
				infoJarfile = new File(path);
			}
		}
		
		testJarfiles = new File[testFiles.size()];
		testFiles.toArray(testJarfiles);
		moduleJarfiles = new File[moduleFiles.size()];
		moduleFiles.toArray(moduleJarfiles);
		
		// Set installation root ...
		
		if (System.getProperty("module.module.application.home") == null)
		{
			// info.jar is stored in lib/system/info.jar
			
			if (infoJarfile != null)
			{
				String applicationHome = infoJarfile.getParentFile().getAbsolutePath();
				
				// The literal has 11 characters, the same as lib/system joined with either
				// separator. For example, /opt/app/lib/system becomes /opt/app, which is stored as
				// both the application home and the install root.
				applicationHome = applicationHome.substring(0, applicationHome.length()-"/lib/system".length());
				System.out.println("applicationHome = " + applicationHome);
				System.setProperty("module.module.application.home", applicationHome);
				System.setProperty("module.module.install.root", applicationHome);
			}
		}
	}
	
	
	public ModuleFactory getModuleFactory()
	{
		return moduleFactory;
	}
	
	
	public void setModuleFactory(ModuleFactory moduleFactory)
	{
		this.moduleFactory = moduleFactory;
	}
	
	
	/**
	 * Runs inside TransactionService. It gives the factory to the frame and the frame's toolbar to
	 * the menu observer, then calls finalizeInitialization on each module in factory order. Its
	 * null result is not used by transactionEnd.
	 */
	private class LoadModulesTransaction implements TransactionHandler
	{
		public Object doTransaction(Object transactionData)
		{
			ApplicationFrame frame = applicationFrame;

			frame.setModuleFactory(moduleFactory);
			menuObserver.setToolBar(frame.getToolbar());
			
			for (ApplicationModule module : moduleFactory.getModules())
			{
				module.finalizeInitialization();
			}
			
			return null;
		}
	}
}
