package de.h17p.dcv.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NullSaveIntegerSpinnerValueFactoryTest {

	@Test
	void valueNeverBecomesNull() {
		NullSaveIntegerSpinnerValueFactory factory = new NullSaveIntegerSpinnerValueFactory(0, 10000, 0);
		factory.setValue(250);

		factory.setValue(null);
		assertEquals(250, factory.getValue());

		// what an editable spinner commits from its editor
		factory.setValue(factory.getConverter().fromString(""));
		factory.setValue(factory.getConverter().fromString("zwölf"));
		assertEquals(250, factory.getValue());
		factory.setValue(factory.getConverter().fromString("300"));
		assertEquals(300, factory.getValue());
	}
}
