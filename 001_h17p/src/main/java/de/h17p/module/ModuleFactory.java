/*
 * Discovers and instantiates application modules during construction. Candidates come first from
 * the parent application's module jar files, whose manifests are read before each jar is closed,
 * and then from its list of already loaded manifests. Each manifest naming a Module-Class goes
 * through loadModule, which reports progress as a status event and builds the module by
 * reflection. Modules are kept in a TreeMap keyed by title, so getModules iterates in title order
 * and a later module with the same title replaces an earlier one.
 */
package de.h17p.module;

import de.h17p.application.ModulePropertiesPool;
import de.h17p.application.ParentApplication;
import de.h17p.application.event.ShowStatusEvent;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.event.EventController;
import de.h17p.resource.Properties;
import de.h17p.util.StringTools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Logger;

public class ModuleFactory {

    private final static Logger LOG = Logger.getLogger(ModuleFactory.class.getName());

    private TreeMap<String, ApplicationModule> modules;
    private String loadMessage;

    public ModuleFactory(ModulePropertiesPool propertiesPool, ParentApplication parentApplication) {
        modules = new TreeMap<String, ApplicationModule>();
        // The translated status template is fetched once and reused for every module.
        loadMessage = ApplicationTranslator.getTranslation("module.load", "module.load");

        File[] jarfiles = parentApplication.getModuleJarfiles();
        if (jarfiles != null) {
            for (File jarfile : jarfiles) {
                try {
                    JarFile jarFile = new JarFile(jarfile);
                    Manifest manifest;
                    try {
                        manifest = jarFile.getManifest();
                    } finally {
                        jarFile.close();
                    }
                    String classname = manifest != null ? manifest.getMainAttributes().getValue("Module-Class") : null;
                    if (classname != null) {
                        // Set before loadModule so the module constructor can read it. It holds
                        // the jar's grandparent directory, e.g. /app/lib for
                        // /app/lib/modules/a.jar, and each later module jar overwrites it.
                        System.setProperty("de.h17p.module.library.path", jarfile.getParentFile().getParent());
                        loadModule(manifest, propertiesPool, parentApplication.getModulePackagePrefix());
                    }
                } catch (IOException e) {
                    // do nothing
                }
            }
        }

        // Manifests from this list skip the jar handling and do not set the library path property.
        List<Manifest> manifestFiles = parentApplication.getManifestFiles();
        if (manifestFiles != null) {
            for (Manifest manifest : manifestFiles) {
                loadModule(manifest, propertiesPool, parentApplication.getModulePackagePrefix());
            }
        }
    }

    public int getModuleCount() {
        return modules.size();
    }

    public Collection<ApplicationModule> getModules() {
        return modules.values();
    }

    /**
     * Looks up by the map key, which loadModule sets to the module title rather than its name.
     */
    public ApplicationModule getModule(String name) {
        return modules.get(name);
    }

    /**
     * Returns a new info object on each call.
     */
    public ModuleInfo getFrameworkInfo() {
        return new ModuleInfo("ApplicationMain Framework");
    }

    private void loadModule(Manifest manifest, ModulePropertiesPool pool, String modulePackagePrefix) {
        if (manifest != null) {
            Attributes attributes = manifest.getMainAttributes();
            String className = attributes.getValue("Module-Class");
            if (className != null) {
                try {
                    ModuleInfo moduleInfo = new ModuleInfo(manifest);
                    String message = StringTools.replaceProperty(loadMessage, "module title", moduleInfo.getTitle());
                    // The second argument is null because the module has not been created yet.
                    EventController.fire(new ShowStatusEvent(this, null, message, "status.messages"));
                    ApplicationModule module = createModule(className, moduleInfo, pool, modulePackagePrefix);
                    modules.put(module.getTitle(), module);
                } catch (ClassNotFoundException cnfEx) {
                    // Logger.throwing records at FINER level; any failure skips only this module,
                    // and the generic case also prints the stack trace.
                    LOG.throwing(getClass().getName(), "loadModule", cnfEx);
                } catch (IllegalAccessException iaEx) {
                    LOG.throwing(getClass().getName(), "loadModule", iaEx);
                } catch (InstantiationException iEx) {
                    LOG.throwing(getClass().getName(), "loadModule", iEx);
                } catch (Exception ex) {
                    LOG.throwing(getClass().getName(), "loadModule", ex);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires a public constructor taking (ModuleInfo, Properties, String), since getConstructor
     * finds only public ones; exceptions thrown inside it arrive as InvocationTargetException. The
     * Properties come from the pool by module name and class.
     */
    private ApplicationModule createModule(String className, ModuleInfo moduleInfo, ModulePropertiesPool propertiesPool, String modulePackagePrefix) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class moduleClass = Class.forName(className);
        Properties props = propertiesPool.getProperties(moduleInfo.getName(), moduleClass);
        Constructor constructor = moduleClass.getConstructor(ModuleInfo.class, Properties.class, String.class);
        return (ApplicationModule) constructor.newInstance(moduleInfo, props, modulePackagePrefix);
    }

}
