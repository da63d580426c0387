package de.h17p.timesheet.types;

/**
 * Base of every analyzer object with a key and a display name. Objects sort by key, which fixes
 * the column order of the conclusion.
 */
public abstract class AbstractAnalyzerObject implements Comparable<AbstractAnalyzerObject> {

	private String key;
	private String name;

	public AbstractAnalyzerObject() {
		super();
	}

	public AbstractAnalyzerObject(String key, String name) {
		super();
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int compareTo(AbstractAnalyzerObject o) {
		return getKey().compareTo(o.getKey());
	}
}
