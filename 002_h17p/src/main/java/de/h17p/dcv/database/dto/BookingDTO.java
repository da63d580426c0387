package de.h17p.dcv.database.dto;

import de.h17p.dcv.database.dto.offer.InvoiceAccessoryDTO;
import de.h17p.dcv.database.dto.offer.InvoiceCarDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a booking. Dates are held as ISO local date text (yyyy-MM-dd), partner,
 * customer and invoices as ids. The invoice positions come as repeated InvoiceCar and
 * InvoiceAccessory elements.
 */
public class BookingDTO {

	private int id;
	private int partner;
	private int customer;
	private String bookingDate;
	private String startDate;
	private String endDate;
	private int interimBill;
	private int invoice;
	private int finalCleanupPayment;
	private int handOverSum;
	private int handOverRecord;
	private List<InvoiceCarDTO> invoiceCars;
	private List<InvoiceAccessoryDTO> invoiceAccessories;

	public BookingDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the partner
	 */
	public int getPartner() {
		return partner;
	}

	/**
	 * @param partner the partner to set
	 */
	public void setPartner(int partner) {
		this.partner = partner;
	}

	/**
	 * @return the customer
	 */
	public int getCustomer() {
		return customer;
	}

	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(int customer) {
		this.customer = customer;
	}

	/**
	 * @return the bookingDate
	 */
	public String getBookingDate() {
		return bookingDate;
	}

	/**
	 * @param bookingDate the bookingDate to set
	 */
	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the interimBill
	 */
	public int getInterimBill() {
		return interimBill;
	}

	/**
	 * @param interimBill the interimBill to set
	 */
	public void setInterimBill(int interimBill) {
		this.interimBill = interimBill;
	}

	/**
	 * @return the invoice
	 */
	public int getInvoice() {
		return invoice;
	}

	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	/**
	 * @return the finalCleanupPayment
	 */
	public int getFinalCleanupPayment() {
		return finalCleanupPayment;
	}

	/**
	 * @param finalCleanupPayment the finalCleanupPayment to set
	 */
	public void setFinalCleanupPayment(int finalCleanupPayment) {
		this.finalCleanupPayment = finalCleanupPayment;
	}

	/**
	 * @return the handOverSum
	 */
	public int getHandOverSum() {
		return handOverSum;
	}

	/**
	 * @param handOverSum the handOverSum to set
	 */
	public void setHandOverSum(int handOverSum) {
		this.handOverSum = handOverSum;
	}

	/**
	 * @return the handOverRecord
	 */
	public int getHandOverRecord() {
		return handOverRecord;
	}

	/**
	 * @param handOverRecord the handOverRecord to set
	 */
	public void setHandOverRecord(int handOverRecord) {
		this.handOverRecord = handOverRecord;
	}

	/**
	 * Adds one InvoiceCar element; the getter creates the list on first use.
	 */
	public void addInvoiceCar(InvoiceCarDTO invoiceCar) {
		getInvoiceCars().add(invoiceCar);
	}

	/**
	 * @return the invoiceCars, created on first access and never null
	 */
	public List<InvoiceCarDTO> getInvoiceCars() {
		if (invoiceCars == null) {
			invoiceCars = new ArrayList<>();
		}
		return invoiceCars;
	}

	/**
	 * @param invoiceCars the invoiceCars to set
	 */
	public void setInvoiceCars(List<InvoiceCarDTO> invoiceCars) {
		this.invoiceCars = invoiceCars;
	}

	/**
	 * Adds one InvoiceAccessory element; the getter creates the list on first use.
	 */
	public void addInvoiceAccessory(InvoiceAccessoryDTO invoiceAccessory) {
		getInvoiceAccessories().add(invoiceAccessory);
	}

	/**
	 * @return the invoiceAccessories, created on first access and never null
	 */
	public List<InvoiceAccessoryDTO> getInvoiceAccessories() {
		if (invoiceAccessories == null) {
			invoiceAccessories = new ArrayList<>();
		}
		return invoiceAccessories;
	}

	/**
	 * @param invoiceAccessories the invoiceAccessories to set
	 */
	public void setInvoiceAccessories(List<InvoiceAccessoryDTO> invoiceAccessories) {
		this.invoiceAccessories = invoiceAccessories;
	}
}
