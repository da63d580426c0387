/*
 * Contract for items edited on a work copy and compared with it for changes.
 */
package de.h17p.dcv.model;

import java.util.List;

import javafx.beans.property.Property;

public interface Changeable<T> {

    T getWorkCopy();

    T createWorkCopy();

    boolean checkChanged();

    List<Property<?>> getChangeableFields();

}
