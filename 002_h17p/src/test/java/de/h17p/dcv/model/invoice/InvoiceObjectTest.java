package de.h17p.dcv.model.invoice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.h17p.dcv.model.SeasonType;

import org.junit.jupiter.api.Test;

class InvoiceObjectTest {

	@Test
	void carTotalFollowsPriceFactorAndDiscount() {
		InvoiceCar car = new InvoiceCar(SeasonType.LOW);
		car.setPrice(100);
		car.setFactor(5);
		assertEquals(500, car.getTotal());

		car.setDiscount(10);
		assertEquals(450, car.getTotal());
		assertEquals(450, car.getObservableTotal().getValue());

		car.setFactor(7);
		assertEquals(630, car.getTotal());
	}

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
