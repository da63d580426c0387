/*
 * Analyzer object whose tree label is its name followed by its key in parentheses.
 */
package de.h17p.timesheet.types;

public class FeesType extends AbstractAnalyzerObject {

	public FeesType() {
		super();
	}

	public FeesType(String key, String name) {
		super(key, name);
	}

	@Override
	public String toString() {
		return this.getName() + " (" + this.getKey() + ")";
	}
}
