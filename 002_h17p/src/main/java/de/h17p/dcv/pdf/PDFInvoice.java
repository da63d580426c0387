/*
 * Holds the data of one invoice in mutable form for PDF output; fromInvoice fills a fresh instance
 * through a private fluent builder that writes straight into that instance and returns it from
 * build. The two lists are created with the object and exposed directly by their getters, so
 * callers fill them in place; fromInvoice leaves the message lines empty.
 */
package de.h17p.dcv.pdf;

import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.invoice.Invoice;
import de.h17p.dcv.model.invoice.InvoiceObject;
import de.h17p.dcv.model.invoice.InvoiceType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class PDFInvoice
{

    private Partner partner;

    private Customer customer;

    private String invoiceNumber;

    private InvoiceType invoiceType;

    private LocalDate invoiceDate;

    /**
     * Final and created eagerly, so the getter never returns null; callers change the contents,
     * never the list itself.
     */
    private final List<InvoiceObject> invoiceObjects = new ArrayList<>();

    private final List<MessageLine> messageLines = new ArrayList<>();


    public PDFInvoice()
    {

    }


    public Partner getPartner()
    {
        return partner;
    }


    public void setPartner(Partner partner)
    {
        this.partner = partner;
    }


    public Customer getCustomer()
    {
        return customer;
    }


    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }


    public String getInvoiceNumber()
    {
        return invoiceNumber;
    }


    public void setInvoiceNumber(String invoiceNumber)
    {
        this.invoiceNumber = invoiceNumber;
    }


    public InvoiceType getInvoiceType()
    {
        return invoiceType;
    }


    public void setInvoiceType(InvoiceType invoiceType)
    {
        this.invoiceType = invoiceType;
    }


    public LocalDate getInvoiceDate()
    {
        return invoiceDate;
    }


    public void setInvoiceDate(LocalDate invoiceDate)
    {
        this.invoiceDate = invoiceDate;
    }


    /**
     * Returns the live list, so additions through it change this invoice.
     */
    public List<InvoiceObject> getInvoiceObjects()
    {
        return invoiceObjects;
    }


    public List<MessageLine> getMessageLines()
    {
        return messageLines;
    }


    /**
     * Copies partner, customer, number, type and date, and appends all invoice objects in their
     * original order; the objects themselves are shared with the invoice, not cloned.
     */
    public static PDFInvoice fromInvoice(Invoice invoice)
    {
        return new PDFInvoiceBuilder()
                .setPartner(invoice.getPartner())
                .setCustomer(invoice.getCustomer())
                .setInvoiceNumber(invoice.getInvoiceNumber())
                .setInvoiceType(invoice.getInvoiceType())
                .setInvoiceDate(invoice.getInvoiceDate())
                .addInvoiceObjects(invoice.getInvoiceObjects())
                .build();
    }


    /**
     * Every setter writes into the one instance created in the constructor, and build returns that
     * same instance.
     */
    private static class PDFInvoiceBuilder
    {

        private PDFInvoice pdfInvoice;

        public PDFInvoiceBuilder()
        {
            pdfInvoice = new PDFInvoice();
        }

        public PDFInvoiceBuilder setPartner(Partner partner)
        {
            pdfInvoice.setPartner(partner);
            return this;
        }

        public PDFInvoiceBuilder setInvoiceNumber(String invoiceNumber)
        {
            pdfInvoice.setInvoiceNumber(invoiceNumber);
            return this;
        }

        public PDFInvoiceBuilder setInvoiceType(InvoiceType invoiceType)
        {
            pdfInvoice.setInvoiceType(invoiceType);
            return this;
        }

        public PDFInvoiceBuilder setCustomer(Customer customer)
        {
            pdfInvoice.setCustomer(customer);
            return this;
        }

        public PDFInvoiceBuilder setInvoiceDate(LocalDate invoiceDate)
        {
            pdfInvoice.setInvoiceDate(invoiceDate);
            return this;
        }

        public PDFInvoiceBuilder addInvoiceObjects(List<InvoiceObject> invoiceObjects)
        {
            pdfInvoice.getInvoiceObjects().addAll(invoiceObjects);
            return this;
        }

        public PDFInvoice build()
        {
            return pdfInvoice;
        }

    }

}
