/*
 * Holds the texts and settings of one booking form field in one language as plain mutable
 * properties, each mapped by its @JsonField annotation to the JSON key it is read from or written
 * to. The getters and setters only store and return values: nothing is checked, converted or
 * copied on the way.
 */
package de.h17p.dcv.wp.booking;

import de.h17p.json.JsonField;

import java.util.List;

/**
 * The texts and settings of a form field in one language. A field left null is not written.
 */
public class LanguageSettings {

	@JsonField(name = "label")
	private String label;

	@JsonField(name = "placeholder")
	private String placeHolder;

	@JsonField(name = "value")
	private String value;

	@JsonField(name = "description")
	private String description;

	@JsonField(name = "layout")
	private String layout;

	/**
	 * The Java name differs from its JSON key "class", because class is a reserved word in Java
	 * and can't name a field.
	 */
	@JsonField(name = "class")
	private String cssClass;

	@JsonField(name = "line_label")
	private String lineLabel;

	@JsonField(name = "payment_type")
	private String paymentType;

	@JsonField(name = "date_range")
	private String dateRange;

	@JsonField(name = "date_range_type")
	private String dateRangeType;

	/**
	 * Both lists stay null until set, so a reader must check for null before iterating them.
	 */
	@JsonField(name = "options")
	private List<String> options;

	@JsonField(name = "pricing_options")
	private List<String> pricingOptions;

	/**
	 * Written as "on" when set and left out otherwise, like a web form's checkbox.
	 */
	@JsonField(name = "required", trueValue = "on", falseValue = "null")
	private boolean required;

	/**
	 * Being int, price and multiplication start at 0 and can never be null, unlike the String and
	 * List fields beside them.
	 */
	@JsonField(name = "price")
	private int price;

	@JsonField(name = "multiplication")
	private int multiplication;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPlaceHolder() {
		return placeHolder;
	}

	public void setPlaceHolder(String placeHolder) {
		this.placeHolder = placeHolder;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getLineLabel() {
		return lineLabel;
	}

	public void setLineLabel(String lineLabel) {
		this.lineLabel = lineLabel;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getDateRange() {
		return dateRange;
	}

	public void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public String getDateRangeType() {
		return dateRangeType;
	}

	public void setDateRangeType(String dateRangeType) {
		this.dateRangeType = dateRangeType;
	}

	public List<String> getOptions() {
		return options;
	}

	/**
	 * The caller's list itself is kept, not a copy, so later changes to it show through
	 * getOptions; setPricingOptions works the same way.
	 */
	public void setOptions(List<String> options) {
		this.options = options;
	}

	public List<String> getPricingOptions() {
		return pricingOptions;
	}

	public void setPricingOptions(List<String> pricingOptions) {
		this.pricingOptions = pricingOptions;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getMultiplication() {
		return multiplication;
	}

	public void setMultiplication(int multiplication) {
		this.multiplication = multiplication;
	}
}
