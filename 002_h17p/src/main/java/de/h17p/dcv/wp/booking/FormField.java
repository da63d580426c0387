package de.h17p.dcv.wp.booking;

import de.h17p.json.JsonField;
import de.h17p.json.JsonMap;

import java.util.List;

/**
 * One field of the web site's booking form, written and read as JSON through JSONMapper. The
 * texts per language are in the language values; a booking carries the customer's input as user
 * value (a list for fields with several choices).
 */
public class FormField {

	@JsonField(name = "id")
	private int id;

	@JsonField(name = "type")
	private String type;

	@JsonField(name = "values")
	@JsonMap(valueClass = LanguageSettings.class)
	private LanguageValues languageValues = new LanguageValues();

	@JsonField(name = "user_value")
	private String value;

	@JsonField(name = "user_value")
	private List<String> values;

	public FormField() {
	}

	protected FormField(String type, int id) {
		this.type = type;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public LanguageValues getLanguageValues() {
		return languageValues;
	}

	public void setLanguageValues(LanguageValues languageValues) {
		this.languageValues = languageValues;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
