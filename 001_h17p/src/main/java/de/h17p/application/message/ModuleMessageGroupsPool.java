package de.h17p.application.message;

import de.h17p.module.ApplicationModule;
import de.h17p.swing.MessageGroup;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * This provides management of {@link MessageGroup}s for logging of messages
 * coming from an {@link ApplicationModule}.
 */
public class ModuleMessageGroupsPool {
	
	/**
	 * Modules keyed by name; registering a second module with the same name replaces the first.
	 */
	private HashMap<String, ApplicationModule> modules = new HashMap<String, ApplicationModule>();
	
    /**
     * No shared instance of ModuleMessageGroupsPool is kept.
     * 
     * @return always null
     */
	public static ModuleMessageGroupsPool getInstance() {
		return null;
	}
	
	
    /**
     * This registers the {@link ApplicationModule} a MessageGroup class
     * is associated to.
     * 
     * @param module the {@link ApplicationModule}
     * @param type the key, the message group class will be associated with
     * @param messageGroupType the MessageGroup class 
     */
	public void registerMessageGroup(ApplicationModule module, Class type, Class messageGroupType) {
		// Only the module is stored, under its name, which is the key createGroup looks up.
		modules.put(module.getName(), module);
	}
	

	/**
	 * This creates a {@link MessageGroup} of a MessageGroup class associated to
	 * an {@link ApplicationModule}.
	 * 
	 * @param name the message group key
	 * @param moduleName the {@link ApplicationModule} name
	 * @param messageGroupClass the MessageGroup class
	 */
    protected MessageGroup createGroup(String name, String moduleName, Class messageGroupClass) {
    	MessageGroup messageGroup = null;
    	try {
    		// The group class must have a public constructor taking exactly one ApplicationModule.
    		Constructor constructor = messageGroupClass.getConstructor(new Class[] {ApplicationModule.class});
    		// A moduleName that was never registered passes null to that constructor.
    		messageGroup = (MessageGroup) constructor.newInstance(new Object[] {modules.get(moduleName)});
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Null when the constructor is missing or construction throws.
    	return messageGroup;
    }

}
