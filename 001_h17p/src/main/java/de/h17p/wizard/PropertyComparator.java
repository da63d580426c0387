/*
 * Orders properties by definition index, then by definition name, then by property name, all
 * without regard to case.
 */
package de.h17p.wizard;

import java.util.Comparator;

public class PropertyComparator implements Comparator<Property>
	{
	@Override
	public int compare(Property o1, Property o2)
		{
		int result = 0;
		PropertyDefinition def1 = o1.getDefinition();
		PropertyDefinition def2 = o2.getDefinition(); 
		if (def1 != null && def2 != null)
			{
			// Indexes are compared only when both definitions have a customization, e.g. index 2
			// before index 5; names that differ only in case compare equal, so a TreeSet keeps
			// just one of them.
			if (def1.getCustomization() != null && def2.getCustomization() != null)
				{
				if (def1.getIndex() > def2.getIndex())
					result = 1;
				else if (def1.getIndex() < def2.getIndex())
					result = -1;
				}
			if (result == 0)
				result = def1.getName().compareToIgnoreCase(def2.getName());
			}
		if (result == 0)
			result = o1.getName().compareToIgnoreCase(o2.getName());
		return result;
		}
	}
