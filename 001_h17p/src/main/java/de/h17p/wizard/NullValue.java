package de.h17p.wizard;

/**
 * Can be used e.g. for properties in {@link de.h17p.wizard.Wizard} to tell the {@link de.h17p.wizard.Wizard}
 * that the property has the value <code>null</code> that can be overwritten by any other value.
 */
public interface NullValue {

}
