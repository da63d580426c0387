package de.h17p.dcv.pdf;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.DeviceCmyk;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;

import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.invoice.InvoiceObject;
import de.h17p.dcv.model.invoice.InvoicePercentPriceObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** 
 * InvoiceCreator is an utility class for creating invoice documents within pdf documents.
 */
public class InvoiceCreator extends PDFCreator
{
    /** x offset to the left edge of the pdf */
    public static final int X_OFFSET_LEFT = 52;
    
    /** x offset to the left edge of the pdf for sender block placements */
    public static final int X_OFFSET_SENDER = 370;
    
    /** x offset to the left edge of the pdf for date text placement */
    public static final int X_OFFSET_DATE = 495;
    
    /** x offset of column 0 to the left edge of the pdf for footer text placement */
    public static final int X_OFFSET_FOOTER_COLUMN_0 = 52;
    
    /** x offset of column 1 to the left edge of the pdf for footer text placement */
    public static final int X_OFFSET_FOOTER_COLUMN_1 = 252;
    
    /** x offset of column 2 to the left edge of the pdf for footer text placement */
    public static final int X_OFFSET_FOOTER_COLUMN_2 = 452;
    
    /** y offset to the lower edge of the pdf for footer text placement */
    public static final int Y_OFFSET_FOOTER = 40;
    
    /** y offset to the lower edge of the pdf for invoice logo placement */
    public static final int Y_OFFSET_LOGO = 700;
    
    /** y offset to the lower edge of the pdf for sender block placements */
    public static final int Y_OFFSET_SENDER = 680;
    
    /**  y offset to the lower edge of the pdf for date text placement */
    public static final int Y_OFFSET_DATE = 570;
    
    /**  y offset to the lower edge of the pdf for invoice number text placement */
    public static final int Y_OFFSET_INVOICE_NUMBER = 550;
    
    /**  y offset to the lower edge of the pdf for key values */
    public static final int Y_OFFSET_TOP = 740;
    
    /**  height of the date font */
    public static final int FONT_HEIGHT_DATE = 11;
    
    /**  height of the invoice number font */
    public static final int FONT_HEIGHT_INVOICE_NUMBER = 12;
    
    /** black color */
    private static final Color BLACK = new DeviceCmyk(0f, 0f, 0f, 1f);
    
    /** top margin of invoice tables */
    public static final int TABLE_MARGIN_TOP = 280;
    
    /**
     * Creates a pdf document with filled invoice form. 
     * @param invoice information of an invoice
     * @param destination the destination of the create pdf document
     * @param partner
     * @throws IOException if creating and close of the PdfWriter throws
     */
    public static void createPdf
    (
        final PDFInvoice invoice,
        final File destination,
        final Partner partner
    )
    throws IOException
    {
        // The fonts used by all the text and cell methods are created before anything is drawn.
        createFonts();

        // ensure destination dir exists
        if (destination.getParentFile() != null)
        {
            destination.getParentFile().mkdirs();
        }

        // Without an invoice template, no file is written at all.
        if (partner.getInvoiceTemplate() != null)
        {
            final InputStream template = new ByteArrayInputStream(partner.getInvoiceTemplate()); 

            final PdfDocument pdfTemplate = new PdfDocument(new PdfReader(template));
            try
            {
                final PdfDocument pdf = new PdfDocument(new PdfWriter(destination));
                try
                {
                    // Only the template's first page is copied into the new document, so the template
                    // bytes are never modified.
                    PdfPage firstPage = pdfTemplate.getFirstPage().copyTo(pdf);
                    pdf.addPage(firstPage);
                    
                    writePdf(invoice, pdf);
                }
                catch (final RuntimeException e)
                {
                    try
                    {
                        pdf.close();
                    }
                    catch (final RuntimeException closeError)
                    {
                        e.addSuppressed(closeError);
                    }
                    destination.delete();
                    throw e;
                }
            }
            finally
            {
                pdfTemplate.close();
            }
        }
    }

    /**
     * Writes the pdf document.
     * @param invoice information of an invoice
     * @param pdf 
     */
    public static void writePdf
    (
        final PDFInvoice invoice,
        final PdfDocument pdf
    )
    {
        // The canvas draws onto the copied template page, so the text lands on top of the
        // template's content.
        final PdfCanvas canvas = new PdfCanvas(pdf.getFirstPage());
        // The page size is taken from the template page so the layout matches the template rather
        // than a default size.
        final Document document = new Document(pdf, new PageSize(pdf.getFirstPage().getPageSize()));
        // This matches X_OFFSET_LEFT, so the table lines up with the recipient and invoice number
        // text.
        document.setLeftMargin(X_OFFSET_LEFT);
        
        addRecipient(invoice.getCustomer(), invoice.getPartner(), canvas);
        // The printed date is always the day the PDF is created, not a date carried by the
        // invoice.
        addDate(LocalDate.now(), canvas);
        writePdf
        (
            invoice, 
            document, 
            canvas, 
            pdf
        );
    }
    
    /**
     * Writes the pdf document.
     * @param invoice information of an invoice
     * @param document
     * @param canvas
     * @param pdf
     */
    public static void writePdf
    (
        final PDFInvoice invoice,
        final Document document,
        final PdfCanvas canvas, 
        final PdfDocument pdf
    )
    {
        addInvoiceNumber(invoice.getInvoiceNumber(), invoice.getInvoiceType().getTitle(), canvas);
        addFoldMarker(canvas);
        
        // Five column widths in points. Every row must add exactly five cells in this order, or
        // later cells shift into the wrong columns.
        final Table table = new Table(new float[]{25f, 320f, 45f, 60f, 60f});
        final int tableHeight = addTable(table, invoice);
        // The message lines go into the same table after the totals rows, so they print below the
        // final amount.
        addMessageTable(table, Y_OFFSET_TOP - tableHeight, invoice);

        document.add(table);

        // Closing the PdfDocument writes the file to the destination. All canvas and table output
        // must be added before this call.
        pdf.close();
    }

    /**
     * Writes a small table
     * @param table
     * @param invoice
     * @return 
     */
    private static int addTable
    (
        final Table table,
        final PDFInvoice invoice
    )
    {
        // add headers
        final TableCell counter = createHeaderCell("Anzahl", TextAlignment.LEFT); 
        final TableCell description = createHeaderCell("Buchung", TextAlignment.LEFT); 
        final TableCell factor = createHeaderCell("Faktor", TextAlignment.RIGHT); 
        final TableCell price = createHeaderCell("Preis", TextAlignment.RIGHT); 
        final TableCell around = createHeaderCell("Gesamt", TextAlignment.RIGHT); 
        // The header height is the tallest of the measured header cells. It is part of the height
        // this method returns.
        int tableHeight = Math.max(description.height, factor.height);
        tableHeight = Math.max(tableHeight, price.height);
        tableHeight = Math.max(tableHeight, around.height);

        table
            .addHeaderCell(counter)
            .addHeaderCell(description)
            .addHeaderCell(factor)
            .addHeaderCell(price)
            .addHeaderCell(around)
            ;
        table.setBorder(Border.NO_BORDER);
        // The top margin pushes the table below the recipient, date and invoice number blocks. It
        // is counted into the returned height.
        table.setMarginTop(TABLE_MARGIN_TOP);
        tableHeight += TABLE_MARGIN_TOP;
        
        final List<InvoiceObject> invoiceObjects = invoice.getInvoiceObjects();
        // Totals are summed as int before becoming a BigDecimal, so the gross has scale 0. An
        // empty list gives a gross of 0 and a VAT of 0.00.
        final BigDecimal allRoundPrice = new BigDecimal(invoiceObjects.stream().mapToInt(InvoiceObject::getTotal).sum());
        for (final InvoiceObject invoiceObject : invoiceObjects)
        {
            tableHeight += addTableRow(invoiceObject, table);        
        }
        tableHeight += addEmptyRow(table);
        tableHeight += addEmptyRow(table);
        final BigDecimal vatValue = getVatFromGrossAmount(allRoundPrice, new BigDecimal("19.00"));
        // The net is the gross minus the rounded VAT rather than a second division, so the net and
        // VAT rows are derived from the same gross shown in the amount row.
        final BigDecimal netAmount = getPrice(allRoundPrice.subtract(vatValue));
        tableHeight += addShortPriceRow(netAmount, table);
        // This label is a separate literal from the 19.00 rate used above, so both must be changed
        // together.
        tableHeight += addVatRow("19,00", vatValue, table);
        tableHeight += addAmountRow(allRoundPrice, table);

        return tableHeight;
    }
    
    /**
     * Writes the message data into the table
     * @param table
     * @param tableHeight
     * @param invoice
     */
    private static int addMessageTable
    (
            final Table table, 
            final int tableHeight, 
            final PDFInvoice invoice
    )
    {
        final List<MessageLine> messageLines = new ArrayList<>(invoice.getMessageLines());
        addMessages(messageLines, table);
        
        return tableHeight;
    }
    
    /**
     * Writes a current object data into the table
     * @param invoiceObject
     * @param table
     * @return row height
     */
    private static int addTableRow
    (
            final InvoiceObject invoiceObject, 
            final Table table
    )
    {
        TableCell counter = createCell(String.valueOf(invoiceObject.getCount()), TextAlignment.RIGHT);
        table.addCell(counter);
        
        final TableCell description = createCell(invoiceObject.getTitle(), TextAlignment.LEFT);
        table.addCell(description);
        
        final TableCell factor;
        if (invoiceObject instanceof InvoicePercentPriceObject)
        {
            // Percent-priced objects show their factor with a percent sign. All others print the
            // bare factor.
            factor = createCell(invoiceObject.getFactor() + " %", TextAlignment.RIGHT);
        }
        else
        {
            factor = createCell(String.valueOf(invoiceObject.getFactor()), TextAlignment.RIGHT);
        }
        table.addCell(factor);
        int rowHeight = Math.max(description.height, factor.height);
        
        final TableCell price = createPriceCell(String.valueOf(invoiceObject.getPrice()));
        table.addCell(price);
        rowHeight = Math.max(rowHeight, price.height);
        
        final TableCell allRound = createPriceCell(String.valueOf(invoiceObject.getTotal()));
        table.addCell(allRound);
        rowHeight = Math.max(rowHeight, allRound.height);
        
        return rowHeight;
    }
    
    /**
     * Writes an empty row into the table
     * @param table
     */
    private static int addEmptyRow
    (
            final Table table
    )
    {
        final TableCell empty1 = createCell("", TextAlignment.LEFT);
        table.addCell(empty1);
        
        final TableCell empty2 = createCell("", TextAlignment.LEFT);
        // The minimum height of 10 matches the fixed height this method returns.
        empty2.setMinHeight(10);
        table.addCell(empty2);
        
        final TableCell empty3 = createCell("", TextAlignment.RIGHT);
        table.addCell(empty3);
        
        final TableCell empty4 = createCell("", TextAlignment.RIGHT);
        table.addCell(empty4);
        
        final TableCell allRound = createCell("", TextAlignment.RIGHT);
        table.addCell(allRound);
        
        // A fixed height is returned rather than one measured from the cells.
        return 10;
    }
    
    /**
     * Writes the net amount row into the table
     * @param shortPrice
     * @param table
     */
    private static int addShortPriceRow
    (
            final BigDecimal shortPrice,
            final Table table
    )
    {
        final TableCell empty1 = createCell("", TextAlignment.LEFT);
        table.addCell(empty1);
        
        final TableCell empty2 = createCell("", TextAlignment.LEFT);
        table.addCell(empty2);
        
        final TableCell empty3 = createCell("Nettobetrag", TextAlignment.LEFT);
        table.addCell(empty3);
        int rowHeight = Math.max(empty2.height, empty3.height);
        
        final TableCell empty4 = createCell("", TextAlignment.RIGHT);
        table.addCell(empty4);
        rowHeight = Math.max(rowHeight, empty4.height);
        
        final TableCell allRound = createPriceCell(shortPrice.toString());
        table.addCell(allRound);
        rowHeight = Math.max(rowHeight, allRound.height);
        
        return rowHeight;
    }
    
    /**
     * Gets the VAT contained in a gross amount
     *
     * @param grossAmount - grossAmount
     * @param vatFactor - vatFactor in percentage
     * @return - VAT amount
     */
    public static BigDecimal getVatFromGrossAmount
    (
        final BigDecimal grossAmount, 
        BigDecimal vatFactor
    )
    {
        // The rate is taken as a percentage, so 19.00 means 19 %, not 0.19.
        vatFactor = vatFactor.setScale(3, RoundingMode.HALF_UP);
        BigDecimal divisor = new BigDecimal("100.000");

        divisor = divisor.setScale(3, RoundingMode.HALF_UP);
        // With the scale of 3 set above, 19.000 / 100.000 = 0.190, and adding one gives the 1.190
        // multiplier.
        vatFactor = vatFactor.divide(divisor, RoundingMode.HALF_UP).add(BigDecimal.ONE); // 1,19
        // The quotient keeps at least cent precision, also for a whole-number gross. Example:
        // gross 456 / 1.190 = 383.19, and 456 - 383.19 gives a VAT of 72.81.
        final BigDecimal result = grossAmount.divide(vatFactor, Math.max(grossAmount.scale(), 2), RoundingMode.HALF_UP).negate().add(grossAmount);
        return result.setScale(2, RoundingMode.HALF_UP);
    }
    
    /**
     * Writes the VAT row into the table
     * @param vat
     * @param value
     * @param table
     */
    private static int addVatRow
    (
            final String vat, 
            final BigDecimal value,
            final Table table
    )
    {
        final TableCell empty1 = createCell("", TextAlignment.LEFT);
        table.addCell(empty1);
        
        final TableCell empty2 = createCell("", TextAlignment.LEFT);
        table.addCell(empty2);
        
        final TableCell empty3 = createCell("MwSt.", TextAlignment.LEFT);
        table.addCell(empty3);
        int rowHeight = Math.max(empty2.height, empty3.height);
        
        final TableCell vatCell = createCell(vat + "%", TextAlignment.RIGHT);
        table.addCell(vatCell);
        rowHeight = Math.max(rowHeight, vatCell.height);
        
        final TableCell allRound = createPriceCell(value.toString());
        table.addCell(allRound);
        rowHeight = Math.max(rowHeight, allRound.height);
        
        return rowHeight;
    }
    
    /**
     * Writes the final amount row into the table
     * @param amount
     * @param table
     */
    private static int addAmountRow
    (
            final BigDecimal amount,
            final Table table
    )
    {
        final TableCell empty1 = createCell("", TextAlignment.LEFT);
        table.addCell(empty1);
        empty1.setBorderTop(new SolidBorder(1.2f));
        
        final TableCell empty2 = createCell("", FONT_NORMAL, TextAlignment.LEFT, 10);
        table.addCell(empty2);
        empty2.setBorderTop(new SolidBorder(1.2f));
        
        final TableCell empty3 = createCell("", FONT_NORMAL, TextAlignment.LEFT, 10);
        table.addCell(empty3);
        empty3.setBorderTop(new SolidBorder(1.2f));
        int rowHeight = Math.max(empty2.height, empty3.height);
        
        // The label sits in the fourth column so it lines up with the VAT rate cell above. The
        // label and amount are set bold.
        final TableCell empty4 = createCell("Endbetrag", FONT_NORMAL, TextAlignment.RIGHT, 10);
        empty4.setFont(FONT_BOLD);
        empty4.setBorderTop(new SolidBorder(1.2f));
        rowHeight = Math.max(rowHeight, empty4.height);
        table.addCell(empty4);
        
        final TableCell allRound = createPriceCell(amount.toString(), FONT_BOLD, 10);
        allRound.setBorderTop(new SolidBorder(1.2f));
        table.addCell(allRound);
        rowHeight = Math.max(rowHeight, allRound.height);
        
        return rowHeight;
    }
    
    /**
     * Adds the recipient to the pdf document.
     * @param customer
     * @param partner
     * @param canvas
     */
    private static void addRecipient
    (
        final Customer customer,
        final Partner partner,
        final PdfCanvas canvas
    )
    {
        canvas
            .beginText()
                .setStrokeColor(BLACK)
                .setFontAndSize(FONT_NORMAL, 9)
                // recipient
                .moveText(X_OFFSET_LEFT, Y_OFFSET_TOP - 45)
                .setFontAndSize(FONT_NORMAL, 11)
                .moveText(0,  -22)
                .newlineShowText(customer.getFullName())
                .moveText(0,  -18)
                .newlineShowText(customer.getAddress().getStreetLine())
                .moveText(0,  -15)
                .newlineShowText("")
                .setFontAndSize(FONT_BOLD, 12)
                .moveText(0,  -25)
                .newlineShowText(customer.getAddress().getPostalCode() + " " + customer.getAddress().getTown())
        ;
        canvas.endText();
    }
    
    /**
     * Adds the sender to the pdf document.
     * @param partner
     * @param canvas
     */
    private static void addSender
    (
        final Partner partner,
        final PdfCanvas canvas
    )
    {
        canvas
            .beginText()
                .setFontAndSize(FONT_BOLD, 11)
                // sender
                .moveText(X_OFFSET_SENDER, Y_OFFSET_SENDER) 
                .newlineShowText("")
                .setFontAndSize(FONT_NORMAL, 10)
                .moveText(0,  -15)
                .newlineShowText(partner.getName())
                .moveText(0,  -10)
                .newlineShowText("")
                .moveText(0,  -10)
                .newlineShowText(partner.getAddress().getStreet())
                .moveText(0,  -10)
                .newlineShowText(partner.getAddress().getPostalCode() + " " + partner.getAddress().getTown())
                .moveText(0,  -10)
                .newlineShowText(partner.getAddress().getCountry().getAreaCode() + " " + partner.getCommunication().getPhone())
                .moveText(0,  -10)
                .newlineShowText(partner.getDcvMail())
                .moveText(0,  -10)
                .newlineShowText(partner.getHomepage())
            ;
        canvas.endText();
    }
    
    /**
     * Adds the sales date to the pdf document.
     * @param salesDate
     * @param canvas
     */
    private static void addDate
    (
            final LocalDate salesDate, 
            final PdfCanvas canvas
    )
    {
        canvas
            .beginText()
                .setFontAndSize(FONT_NORMAL, FONT_HEIGHT_DATE)
                // invoice date   
                .moveText(X_OFFSET_DATE, Y_OFFSET_DATE) 
                .newlineShowText(salesDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")))
            ;
        canvas.endText();
    }
   
    /**
     * Adds the invoice number to the pdf document. 
     * @param invoiceNumber the invoice number
     * @param prefix the title of the invoice type
     * @param canvas
     */
    private static void addInvoiceNumber
    (
        final String invoiceNumber, 
        final String prefix, 
        final PdfCanvas canvas
    )
    {
        canvas
            .beginText()
                .setFontAndSize(FONT_NORMAL, FONT_HEIGHT_INVOICE_NUMBER)
                .moveText(X_OFFSET_LEFT, Y_OFFSET_INVOICE_NUMBER) 
                .newlineShowText(prefix + " " + invoiceNumber)
            ;
        canvas.endText();
    }
}
