/*
 * A flat-priced line paid once: count and factor are 1, total equals the price, VAT is 19, and it
 * is not countable.
 */
package de.h17p.dcv.model.invoice;

import de.h17p.dcv.model.PaymentType;

public class InvoiceFixPriceObject extends InvoiceObject {

    public InvoiceFixPriceObject(String title, int price) {

        super(PaymentType.FIX);
        setTitle(title);
        setPrice(price);
        setTotal(price);
        setCount(1);
        setFactor(1);
        setVat(19);
        setCountable(false);
    }
}
