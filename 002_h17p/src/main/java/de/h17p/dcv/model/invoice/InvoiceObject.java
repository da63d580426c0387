package de.h17p.dcv.model.invoice;

import de.h17p.dcv.model.PaymentType;

import java.math.BigDecimal;
import java.time.LocalDate;

import javafx.beans.Observable;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

/**
 * Base of a line of an offer or invoice: count, factor (days or units), price per unit, discount
 * in percent and the line's total.
 */
public abstract class InvoiceObject {

	private final PaymentType paymentType;
	private int id;
	private final StringProperty title = new SimpleStringProperty("");
	private boolean countable;
	private final IntegerProperty count = new SimpleIntegerProperty();
	private final IntegerProperty factor = new SimpleIntegerProperty();
	private int days;
	private final IntegerProperty price = new SimpleIntegerProperty();
	private final IntegerProperty discount = new SimpleIntegerProperty();
	private final IntegerProperty total = new SimpleIntegerProperty();
	private int vat;
	private LocalDate startDate;
	private LocalDate endDate;
	/**
	 * Set once a total is given through setTotal (fixed or percentage amount); such a total is
	 * kept when price, factor or discount change.
	 */
	private boolean fixedTotal;

	/**
	 * The total follows price, factor and discount: price * factor less the discount percentage,
	 * e.g. 100 * 5 with 10 % discount gives 450.
	 */
	protected InvoiceObject(PaymentType paymentType) {
		this.paymentType = paymentType;
		price.addListener(this::evaluateTotal);
		factor.addListener(this::evaluateTotal);
		discount.addListener(this::evaluateTotal);
	}

	private void evaluateTotal(Observable observable) {
		if (!fixedTotal) {
			total.set(getPercentOfAmount(100 - getDiscount(), new BigDecimal(getPrice()).multiply(new BigDecimal(getFactor()))).intValue());
		}
	}

	/**
	 * Returns percent % of amount, e.g. 30 % of 1330 gives 399.0; the fraction is kept.
	 */
	protected static BigDecimal getPercentOfAmount(int percent, BigDecimal amount) {
		return amount.multiply(new BigDecimal(percent)).movePointLeft(2);
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title.get();
	}

	public StringProperty titleProperty() {
		return title;
	}

	public void setTitle(String title) {
		this.title.set(title);
	}

	public boolean isCountable() {
		return countable;
	}

	public void setCountable(boolean countable) {
		this.countable = countable;
	}

	public int getCount() {
		return count.get();
	}

	public IntegerProperty countProperty() {
		return count;
	}

	public void setCount(int count) {
		this.count.set(count);
	}

	public int getFactor() {
		return factor.get();
	}

	public IntegerProperty factorProperty() {
		return factor;
	}

	public void setFactor(int factor) {
		this.factor.set(factor);
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getPrice() {
		return price.get();
	}

	public IntegerProperty priceProperty() {
		return price;
	}

	public void setPrice(int price) {
		this.price.set(price);
	}

	public int getDiscount() {
		return discount.get();
	}

	public IntegerProperty discountProperty() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount.set(discount);
	}

	public int getTotal() {
		return total.get();
	}

	public ObservableValue<Integer> getObservableTotal() {
		return total.asObject();
	}

	/**
	 * A total set here is kept from now on; price, factor and discount no longer change it.
	 */
	public void setTotal(int total) {
		fixedTotal = true;
		this.total.set(total);
	}

	public void setVat(int vat) {
		this.vat = vat;
	}

	public LocalDate getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	public LocalDate getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDate endDate) {
		this.endDate = endDate;
	}
}
