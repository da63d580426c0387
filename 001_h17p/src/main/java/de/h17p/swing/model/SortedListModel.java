package de.h17p.swing.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List model kept in natural order without duplicates. The elements must be Comparable.
 */
public class SortedListModel<T> extends AbstractListModel<T> {

	private final List<T> elements = new ArrayList<T>();

	/**
	 * Inserts the element at its sorted place; an element already in the list is not added again.
	 *
	 * @return true if the element was added
	 */
	@SuppressWarnings("unchecked")
	public boolean add(T element) {
		int index = Collections.binarySearch((List<Comparable<Object>>) elements, element);
		if (index >= 0) {
			return false;
		}
		index = -index - 1;
		elements.add(index, element);
		fireIntervalAdded(this, index, index);
		return true;
	}

	public void addAll(Collection<T> values) {
		for (T value : values) {
			add(value);
		}
	}

	public boolean remove(T element) {
		int index = elements.indexOf(element);
		if (index < 0) {
			return false;
		}
		elements.remove(index);
		fireIntervalRemoved(this, index, index);
		return true;
	}

	/**
	 * A sorted copy of the elements.
	 */
	public Collection<T> values() {
		return new ArrayList<T>(elements);
	}

	public int getSize() {
		return elements.size();
	}

	public T getElementAt(int index) {
		return elements.get(index);
	}
}
