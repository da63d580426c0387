package de.h17p.swing.model;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model whose items are the constants of an enum, in declaration order.
 */
public class EnumComboBoxModel<E extends Enum<E>> extends DefaultComboBoxModel<E> {

	public EnumComboBoxModel(Class<E> enumClass) {
		super(enumClass.getEnumConstants());
	}
}
