/*
 * A fixed-payment line worth a percentage of an amount: price holds the amount, factor the
 * percent, and total the getPercentOfAmount result with its fraction dropped by intValue.
 */
package de.h17p.dcv.model.invoice;

import de.h17p.dcv.model.PaymentType;

import java.math.BigDecimal;

public class InvoicePercentPriceObject extends InvoiceObject {
    public InvoicePercentPriceObject(String title, int total, int percent) {

        super(PaymentType.FIX);
        setTitle(title);
        setPrice(total);
        setTotal(getPercentOfAmount(percent, new BigDecimal(total)).intValue());
        setCount(1);
        setFactor(percent);
        setVat(19);
        setCountable(false);
    }
}
