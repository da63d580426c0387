/*
 * Produces an offer PDF by copying the first page of the partner's stored template into a new
 * document and drawing onto it. createPdf loads the shared fonts from PDFCreator, copies the page
 * and hands over to writePdf. writePdf places recipient, date, title and fold marker directly on
 * the page canvas, then lays out one table holding the header, one row per position, the net, VAT
 * and gross rows, and the message lines. The four-argument writePdf renders the table and closes
 * the document, so nothing can be written after it returns.
 */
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

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.FontType;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.invoice.InvoiceObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creates the PDF of an Offer
 */
public class OfferCreator extends PDFCreator
{


    /**
     * Page coordinates in PDF points, measured from the bottom-left corner, so a larger Y sits
     * higher on the page; the left offset serves the recipient block, the title line and the
     * document's left margin.
     */
    public static final int	X_OFFSET_LEFT	= 52;

    public static final int X_OFFSET_SENDER = 370;
    public static final int X_OFFSET_DATE = 495;

    public static final int Y_OFFSET_SENDER = 680;
    public static final int Y_OFFSET_DATE = 570;
    public static final int Y_OFFSET_INVOICE_NUMBER = 550;
    public static final int Y_OFFSET_TOP = 740;


    public static final int	FONT_HEIGHT_DATE	= 12;
    public static final int	FONT_HEIGHT_INVOICE_NUMBER = 16;


    /**
     * Pure black in CMYK: only the key component is set.
     */
    private static final Color BLACK			= new DeviceCmyk(0f, 0f, 0f, 1f);

    /**
     * Empty space above the table header that keeps the table below the canvas text; addTable also
     * counts it in the height it reports.
     */
    public static final int TABLE_MARGIN_TOP = 280;


    /**
     * Creates an offer PDF document using an invoice template and some additional data
     */
    public static void createPdf(Offer offer, File destination, Partner partner) throws IOException
    {
        // Fills the shared static fonts in PDFCreator that every cell and canvas text reads, so
        // this must also run before writePdf is called directly.
        createFonts();

        // Creates missing folders so PdfWriter can open the file; a bare file name has no parent
        // and needs none.
        if(destination.getParentFile() != null)
        {
            destination.getParentFile().mkdirs();
        }

        // Without a stored template no file is created.
        if(partner.getInvoiceTemplate() != null)
        {
            InputStream template = new ByteArrayInputStream(partner.getInvoiceTemplate());
            PdfDocument pdfTemplate = new PdfDocument(new PdfReader(template));

            PdfDocument pdf = new PdfDocument(new PdfWriter(destination));

            // Only the first template page is copied; the copy no longer needs the template, so
            // the template is closed before writing.
            PdfPage firstPage = pdfTemplate.getFirstPage().copyTo(pdf);
            pdf.addPage(firstPage);
            pdfTemplate.close();
            // On success writePdf closes pdf itself; the catch closes it only on a runtime failure
            // before rethrowing.
            try
            {
                writePdf(offer, pdf);
            }
            catch(RuntimeException e)
            {
                pdf.close();
                throw e;
            }
        }
    }


    /**
     * Writes the offer data into the first page of the provided PdfDocument and closes it
     *
     * @param pdf
     *            a document containing the invoice template to write the data into
     */
    public static void writePdf(Offer offer, PdfDocument pdf)
    {
        // The partner comes from the current database user, not from createPdf's argument.
        Partner partner = DataBase.getInstance().getActualUser().getPartner();

        // Canvas text is placed at fixed coordinates on the template page, while the Document
        // flows the table onto the same page.
        PdfCanvas canvas = new PdfCanvas(pdf.getFirstPage());
        Document document = new Document(pdf, new PageSize(pdf.getFirstPage().getPageSize()));
        document.setLeftMargin(X_OFFSET_LEFT);

        addRecipient(offer.getCustomer(), partner, canvas);
        // The printed date is always the day of generation.
        addDate(LocalDate.now(), canvas);
        writePdf(offer, document, canvas, pdf);
    }


    /**
     * Writes the offer data into the provided Document and PdfCanvas
     *
     */
    public static void writePdf(Offer offer, Document document, PdfCanvas canvas, PdfDocument pdf)
    {
        // Offers carry no number, so the empty string leaves only the type's title followed by a
        // space.
        addInvoiceNumber("", offer.getInvoiceType().getTitle(), canvas);
        addFoldMarker(canvas);

        // True if the discounts of all positions add up to more than zero; discounts 0, 5 and 0
        // give 5 and switch on the discount column.
        boolean discount =
        offer.getAllOfferObjects().stream().map((InvoiceObject::getDiscount)).reduce(0, (total, toAdd) -> total += toAdd) > 0;

        Table table;

        // Definiere die Spalten: je nachdem ob Rabatt gewährt wird oder nicht
        if(discount)
        {
            // Both layouts add up to 510 points (25+290+40+55+45+55 and 25+320+45+60+60), so the
            // extra discount column leaves the table equally wide.
            table = new Table(new float[] {25f, 290f, 40f, 55f, 45f, 55f});
        }
        else
        {
            table = new Table(new float[] {25f, 320f, 45f, 60f, 60f});
        }

        // Each row method below adds exactly as many cells as the table has columns, which keeps
        // every row aligned.
        int tableHeight = addTable(table, offer, discount);

        // The message lines follow the positions in the same table; the value passed here comes
        // back unchanged and is not used further.
        addMessageTable(table, Y_OFFSET_TOP - tableHeight, offer);

        // Render the table
        document.add(table);

        pdf.close();
    }


    /**
     * Fills the offer object table
     *
     * @return the table height
     */
    private static int addTable(Table table, Offer offer, boolean discount)
    {
        // Header-Zeile hinzufügen
        TableCell counter = createHeaderCell("Anzahl", TextAlignment.LEFT);
        TableCell description = createHeaderCell("Artikel", TextAlignment.LEFT);
        // The header height is that of the tallest header cell, each being createCell's text
        // estimate plus one point for the bottom border.
        int tableHeight = Math.max(counter.height, description.height);

        TableCell factor = createHeaderCell("Faktor", TextAlignment.RIGHT);
        tableHeight = Math.max(tableHeight, factor.height);

        TableCell price = createHeaderCell("Preis", TextAlignment.RIGHT);
        tableHeight = Math.max(tableHeight, price.height);

        TableCell discountCell = null;
        if(discount)
        {
            discountCell = createHeaderCell("Rabatt", TextAlignment.RIGHT);
            tableHeight = Math.max(tableHeight, discountCell.height);
        }

        TableCell allRound = createHeaderCell("Gesamt", TextAlignment.RIGHT);
        tableHeight = Math.max(tableHeight, allRound.height);

        table.addHeaderCell(counter).addHeaderCell(description).addHeaderCell(factor).addHeaderCell(price);
        if(discount)
        {
            table.addHeaderCell(discountCell).addHeaderCell(allRound);
        }
        else
        {
            table.addHeaderCell(allRound);
        }
        table.setBorder(Border.NO_BORDER);

        table.setMarginTop(TABLE_MARGIN_TOP);
        tableHeight += TABLE_MARGIN_TOP;

        // Angebotspositionen eintragen
        List<InvoiceObject> offerObjects = offer.getAllOfferObjects();
        // Position totals are summed as whole numbers, so the gross has scale 0; totals 100 and 19
        // give 119.
        BigDecimal allRoundPrice = new BigDecimal(offerObjects.stream().mapToInt(InvoiceObject::getTotal).sum());
        for(InvoiceObject offerObject : offerObjects)
        {
            // Only positions with a positive count get a row.
            if(offerObject.getCount() > 0)
            {
                tableHeight += addTableRow(offerObject, table, discount);
            }
        }

        // Two blank rows of 10 points separate the positions from the sums.
        tableHeight += addEmptyRow(table, discount);
        tableHeight += addEmptyRow(table, discount);

        // The rate is fixed at 19 percent and the totals are treated as gross; 119 gives VAT 19.00
        // and net 100.00. The label "19,00" passed to addVatRow is separate text and must change
        // together with this rate.
        BigDecimal vatValue = getVatFromGrossAmount(allRoundPrice, new BigDecimal("19.00"));

        BigDecimal netAmount = getPrice(allRoundPrice.subtract(vatValue));

        // Summe ohne MwSt.
        tableHeight += addShortPriceRow(netAmount, table, discount);
        // MwSt.
        tableHeight += addVatRow("19,00", vatValue, table, discount);
        // Endsumme
        tableHeight += addAmountRow(allRoundPrice, table, discount);
        return tableHeight;
    }


    /**
     * Fills the message table (an addition to the table with the offer objects)
     */
    private static int addMessageTable(Table table, int tableHeight, Offer offer)
    {
        // Each line of the free-text message becomes a regular 10-point message line; the invoice
        // type's lines are appended, and addMessages sorts them all by line number and adds each
        // as a cell spanning every column.
        List<MessageLine> messageLines = new ArrayList<MessageLine>();
        if(!offer.getMessage().isEmpty())
        {
            Arrays.stream(offer.getMessage().split("\n")).forEach(comment ->

            {
                MessageLine messageLine = new MessageLine();
                messageLine.setText(comment);
                FontType fontType = new FontType();
                fontType.setType("NORMAL");
                messageLine.setFontType(fontType);
                messageLine.setFontHeight(10);
                messageLines.add(messageLine);
            });
        }
        messageLines.addAll(offer.getInvoiceType().getMessageLines());
        addMessages(messageLines, table);

        return tableHeight;
    }


    /**
     * Adds count, title, factor, unit price, the discount in percent when that column exists, and
     * the total; prices get two decimals and a euro sign, so 12 shows as 12.00 €, and a zero
     * discount leaves its cell empty. The height returned is that of the tallest title, factor,
     * price or total cell.
     */
    private static int addTableRow(InvoiceObject offerObject, Table table, boolean discount)
    {
        TableCell counter = createCell(String.valueOf(offerObject.getCount()), TextAlignment.RIGHT);
        table.addCell(counter);

        TableCell description = createCell(offerObject.getTitle(), TextAlignment.LEFT);
        table.addCell(description);

        TableCell count = createCell(String.valueOf(offerObject.getFactor()), TextAlignment.RIGHT);
        table.addCell(count);
        int rowHeight = Math.max(description.height, count.height);

        TableCell price = createPriceCell(String.valueOf(offerObject.getPrice()));
        table.addCell(price);
        rowHeight = Math.max(rowHeight, price.height);

        if(discount)
        {
            TableCell discountCell = createPercentCell(offerObject.getDiscount() > 0 ? String.valueOf(offerObject.getDiscount()) : "");
            table.addCell(discountCell);
        }

        TableCell allRound = createPriceCell(String.valueOf(offerObject.getTotal()));
        table.addCell(allRound);

        return Math.max(rowHeight, allRound.height);

    }


    /**
     * The extra cell keeps the column count for discount tables; the reported height is a fixed
     * 10, matching the second cell's minimum height.
     */
    private static int addEmptyRow(Table table, boolean discount)
    {
        TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);

        TableCell description = createCell("", TextAlignment.LEFT);
        description.setMinHeight(10);
        table.addCell(description);

        if(discount)
        {
            empty = createCell("", TextAlignment.LEFT);
            table.addCell(empty);
        }

        TableCell count = createCell("", TextAlignment.RIGHT);
        table.addCell(count);

        TableCell price = createCell("", TextAlignment.RIGHT);
        table.addCell(price);

        TableCell allRound = createCell("", TextAlignment.RIGHT);
        table.addCell(allRound);

        return 10;

    }


    /**
     * The label lands two columns before the last and the amount in the last; for discount tables
     * the extra blank cell shifts the label right so the amount stays under the total column.
     */
    private static int addShortPriceRow(BigDecimal shortPrice, Table table, boolean discount)
    {
        TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);

        TableCell description = createCell("", TextAlignment.LEFT);
        table.addCell(description);

        if(discount)
        {
            empty = createCell("", TextAlignment.LEFT);
            table.addCell(empty);
        }

        TableCell count = createCell("Nettobetrag", TextAlignment.LEFT);
        table.addCell(count);
        int rowHeight = Math.max(description.height, count.height);

        TableCell price = createCell("", TextAlignment.RIGHT);
        table.addCell(price);
        rowHeight = Math.max(rowHeight, price.height);

        TableCell allRound = createPriceCell(shortPrice.toString());
        table.addCell(allRound);

        return Math.max(rowHeight, allRound.height);

    }


    /**
     * Extracts the VAT contained in a gross amount: the rate becomes a factor (19.00 gives 1.190),
     * the gross divided by it is the net, and the net is subtracted from the gross. For 100 the
     * net rounds to 84.03, giving 15.97.
     */
    public static BigDecimal getVatFromGrossAmount(BigDecimal grossAmount, BigDecimal vatFactor)
    {
        vatFactor = vatFactor.setScale(3, RoundingMode.HALF_UP);
        BigDecimal divisor = new BigDecimal("100.000");
        divisor = divisor.setScale(3, RoundingMode.HALF_UP);
        // divide keeps the scale 3 of vatFactor, so the fraction is rounded to three places.
        vatFactor = (vatFactor.divide(divisor, RoundingMode.HALF_UP)).add(BigDecimal.ONE);

        // Keep at least cent precision, also for whole-number gross amounts
        BigDecimal result = grossAmount.divide(vatFactor, Math.max(grossAmount.scale(), 2), RoundingMode.HALF_UP).negate().add(grossAmount);

        return result.setScale(2, RoundingMode.HALF_UP);
    }


    /**
     * Same layout as the net row, with the preformatted rate and a percent sign, such as 19,00%,
     * in the column before the VAT amount.
     */
    private static int addVatRow(String vat, BigDecimal value, Table table, boolean discount)
    {
        TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);

        TableCell description = createCell("", TextAlignment.LEFT);
        table.addCell(description);

        if(discount)
        {
            empty = createCell("", TextAlignment.LEFT);
            table.addCell(empty);
        }

        TableCell count = createCell("MwSt.", TextAlignment.LEFT);
        table.addCell(count);
        int rowHeight = Math.max(description.height, count.height);

        TableCell price = createCell(vat + "%", TextAlignment.RIGHT);
        table.addCell(price);
        rowHeight = Math.max(rowHeight, price.height);

        TableCell allRound = createPriceCell(value.toString());
        table.addCell(allRound);

        return Math.max(rowHeight, allRound.height);

    }


    /**
     * Every cell gets a 1.2-point top border, drawing a rule across the table above the bold label
     * and total.
     */
    private static int addAmountRow(BigDecimal amount, Table table, boolean discount)
    {
        TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);
        empty.setBorderTop(new SolidBorder(1.2f));

        TableCell description = createCell("", FONT_NORMAL, TextAlignment.LEFT, 10);
        table.addCell(description);
        description.setBorderTop(new SolidBorder(1.2f));

        if(discount)
        {
            empty = createCell("", TextAlignment.LEFT);
            empty.setBorderTop(new SolidBorder(1.2f));
            table.addCell(empty);
        }

        TableCell count = createCell("", FONT_NORMAL, TextAlignment.LEFT, 10);
        table.addCell(count);
        count.setBorderTop(new SolidBorder(1.2f));
        int rowHeight = Math.max(description.height, count.height);

        TableCell price = createCell("Endbetrag", FONT_NORMAL, TextAlignment.RIGHT, 10);
        price.setFont(FONT_BOLD);
        price.setBorderTop(new SolidBorder(1.2f));
        rowHeight = Math.max(rowHeight, price.height);
        table.addCell(price);

        TableCell allRound = createPriceCell(amount.toString(), FONT_BOLD, 10);
        allRound.setBorderTop(new SolidBorder(1.2f));
        table.addCell(allRound);

        return Math.max(rowHeight, allRound.height);

    }


    /**
     * Writes the address of the customer as recipient
     *
     */
    private static void addRecipient(Customer customer, Partner partner, PdfCanvas canvas)
    {
        // The 9-point font is replaced by 11 points before any text; downward moveText steps of
        // 22, 18, 15 and 25 points separate the name, the street, an empty line and the bold
        // postal code with town.
        canvas.beginText().setStrokeColor(BLACK).setFontAndSize(FONT_NORMAL, 9f)
        .moveText(X_OFFSET_LEFT, 695.0).setFontAndSize(FONT_NORMAL, 11f).moveText(0, -22f)
        .newlineShowText(customer.getFullName()).moveText(0, -18f)
        .newlineShowText(customer.getAddress().getStreetLine()).moveText(0, -15f)
        .newlineShowText("").setFontAndSize(FONT_BOLD, 12f).moveText(0, -25f)
        .newlineShowText(customer.getAddress().getPostalCode() + " " + customer.getAddress().getTown());

        canvas.endText();

    }


    /**
     * Writes the data of the partner (user) as sender
     *
     */
    private static void addSender(Partner partner, PdfCanvas canvas)
    {
        canvas.beginText().setFontAndSize(FONT_BOLD, 11).moveText(X_OFFSET_SENDER, Y_OFFSET_SENDER)
        .newlineShowText("").setFontAndSize(FONT_NORMAL, 10).moveText(0, -15).newlineShowText(partner.getName())
        .moveText(0, -10).newlineShowText("").moveText(0, -10).newlineShowText(partner.getAddress().getStreet())
        .moveText(0, -10).newlineShowText(partner.getAddress().getPostalCode() + " " + partner.getAddress().getTown())
        .moveText(0, -10).newlineShowText(partner.getAddress().getCountry().getAreaCode() + " " + partner.getCommunication().getPhone())
        .moveText(0, -10).newlineShowText(partner.getDcvMail()).moveText(0, -10).newlineShowText(partner.getHomepage())
        .endText();

    }


    private static void addDate(LocalDate salesDate, PdfCanvas canvas)
    {
        // Two-digit day and month and a four-digit year, separated by dots.
        canvas.beginText().setFontAndSize(FONT_NORMAL, FONT_HEIGHT_DATE).moveText(X_OFFSET_DATE, Y_OFFSET_DATE)
        .newlineShowText(salesDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).endText();

    }


    private static void addInvoiceNumber(String invoiceNumber, String prefix, PdfCanvas canvas)
    {
        // The title line reads prefix, space, number at the left margin above the table.
        canvas.beginText().setFontAndSize(FONT_NORMAL, FONT_HEIGHT_INVOICE_NUMBER).moveText(X_OFFSET_LEFT, Y_OFFSET_INVOICE_NUMBER)
        .newlineShowText(prefix + " " + invoiceNumber).endText();

    }


}
