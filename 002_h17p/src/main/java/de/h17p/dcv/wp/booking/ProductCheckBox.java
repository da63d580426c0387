/*
 * Accessory checkbox of type "product_checkbox". BookingForm sorts accessories by its position
 * before serializing, and the position is 0 until set.
 */
package de.h17p.dcv.wp.booking;

public class ProductCheckBox extends FormField {
	public final static String TYPE = "product_checkbox";
	private int position;
	
	public ProductCheckBox(int index) {
		super(TYPE, index);
	}
	
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
}
