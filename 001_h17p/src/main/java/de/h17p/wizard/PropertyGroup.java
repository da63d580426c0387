/*
 * Parses a group key of the form "index:name", e.g. "2:General" gives index 2 and key "General". A
 * key without a number keeps the whole string and gets Integer.MAX_VALUE.
 */
package de.h17p.wizard;

public class PropertyGroup
	{
	private int index;
	private String key;
	
	public PropertyGroup(String key)
		{
		String[] indexKey = key.split(":");
		try
			{
			index = Integer.parseInt(indexKey[0]);
			}
		catch (Exception e)
			{
			index = Integer.MAX_VALUE;
			}
		// "a:b:c" splits into three parts, so the whole string stays the key.
		if (indexKey.length  == 2)
			this.key = indexKey[1];
		else
			this.key = key;
		}
	
	public int getIndex()
		{
		return index;
		}
	
	public String getKey()
		{
		return key;
		}
	
	@Override
	public boolean equals(Object obj)
		{
		// Equality and hash use only the key, so "1:General" equals "2:General".
		return obj instanceof PropertyGroup && ((PropertyGroup)obj).key.equals(key);
		}
	
	@Override
	public int hashCode()
		{
		return key.hashCode();
		}
	}
