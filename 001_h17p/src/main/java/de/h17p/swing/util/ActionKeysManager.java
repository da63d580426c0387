/*
 * Collects key bindings that subclasses register with addBinding, keyed by action name, and
 * applies them two ways. loadInputMap copies each binding's keystroke into a Swing InputMap under
 * its action name. setActions indexes the given actions by their NAME value and writes the
 * accelerator and mnemonic onto every action whose name has a binding. A binding added after these
 * calls is not applied by them, so subclasses should register bindings first.
 */
package de.h17p.swing.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public abstract class ActionKeysManager {
    private Map<String, KeyBinding> bindings;
    private Map<String, Action> actionsByName;
    
    public ActionKeysManager() {
        bindings = new HashMap<String, KeyBinding>();
        actionsByName = new HashMap<String, Action>();
    }
    
    public void loadInputMap(InputMap map) {
        for (KeyBinding b: bindings.values())
            map.put(b.key, b.actionName);
    }
    public Action getActionByName(String actionName) {
        return actionsByName.get(actionName);
    }
    public void setActions(Action[] actions) {
        for (Action a: actions) {
            String name = (String) a.getValue(Action.NAME);
            // Actions without a NAME are skipped, and a later action with the same name replaces
            // an earlier one in the lookup.
            if (name != null)
                actionsByName.put(name, a);
        }
        for (Map.Entry<String, KeyBinding> e: bindings.entrySet()) {
            Action a = actionsByName.get(e.getKey());
            if (a != null) {
                KeyBinding b = e.getValue();
                if (b.key != null)
                    a.putValue(Action.ACCELERATOR_KEY, b.key);
                if (b.mnemonicKey != null)
                    a.putValue(Action.MNEMONIC_KEY, b.mnemonicKey);
            }
        }
    }
    /**
     * A second binding for the same action name replaces the first, since the map is keyed by
     * name.
     */
    protected void addBinding(KeyStroke key, Integer mnemonicKey, String actionName) {
        bindings.put(actionName, new KeyBinding(key, mnemonicKey, actionName));
    }
    
    private class KeyBinding {
        KeyStroke key;
        Integer mnemonicKey;
        String actionName;
        
        KeyBinding(KeyStroke key, Integer mnemonicKey, String actionName) {
            this.key = key;
            this.mnemonicKey = mnemonicKey;
            this.actionName = actionName;
        }
    }
}
