package de.h17p.dcv.model.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class InvoiceObjectTest {

	@Test
	void fixedAndPercentageTotalsAreKept() {
		InvoiceFixPriceObject fix = new InvoiceFixPriceObject("Endreinigung", 80);
		assertEquals(80, fix.getTotal());
		fix.setDiscount(50);
		assertEquals(80, fix.getTotal());

		// 30 % of 1330, the fraction dropped
		InvoicePercentPriceObject percent = new InvoicePercentPriceObject("Abschlag", 1330, 30);
		assertEquals(399, percent.getTotal());
		assertEquals(30, percent.getFactor());
		assertEquals(1330, percent.getPrice());
	}
}
