package de.h17p.wizard.event;

import java.util.EventObject;

/**
 * Tells that the value of the named input of a wizard panel changed.
 */
public class WizardDataChangedEvent extends EventObject {

    private String name;
    private Object data;

    public WizardDataChangedEvent(Object source, String name, Object data) {
        super(source);
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
