/*
 * Builds a partial-invoice PDF by copying the first page of the partner's stored template and
 * drawing invoice data onto it. createPdf opens the template and the destination, copies the page
 * and hands the new document to writePdf. writePdf places recipient, date and title text directly
 * on the page canvas at fixed coordinates. It then lays out a five-column table with a header,
 * spacer rows and message lines through a layout Document. The writePdf overload closes the output
 * document, so it must be the last step. Fonts come from the inherited createFonts, which
 * createPdf calls before anything is drawn.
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
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.invoice.Invoice;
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
 * Every method here is static and relies on cell factories, fonts and message rows from
 * PDFCreator, so createFonts must have run before those fonts are used.
 */
public class PartialInvoiceCreator extends PDFCreator {

    /**
     * Positions are in PDF points, with the y axis counting up from the bottom of the page, so
     * larger Y values sit higher. The left offset is shared by the recipient block, the title line
     * and the layout margin.
     */
    public static final int X_OFFSET_LEFT = 52;
    public static final int X_OFFSET_SENDER = 370;
    public static final int X_OFFSET_DATE = 495;
    public static final int Y_OFFSET_SENDER = 680;
    public static final int Y_OFFSET_DATE = 570;
    public static final int Y_OFFSET_INVOICE_NUMBER = 550;
    public static final int Y_OFFSET_TOP = 740;

    public static final int FONT_HEIGHT_DATE = 12;
    public static final int FONT_HEIGHT_INVOICE_NUMBER = 16;
    /**
     * Pure black in CMYK (key channel at 1, no colour), set as the stroke colour for the recipient
     * text.
     */
    private static final Color BLACK = new DeviceCmyk(0f, 0f, 0f, 1f);

    /**
     * Top margin that pushes the table below the text drawn on the canvas; addTable also adds it
     * to the height it returns.
     */
    public static final int TABLE_MARGIN_TOP = 280;

    /**
     * Writes the PDF only when the partner has a template; with a null template no file is
     * created, though the parent directories are still made. On success writePdf closes the
     * output. On a runtime exception the output is closed here before rethrowing, and the template
     * is closed in every case.
     */
    public static void createPdf(Invoice invoice, File destination, Partner partner) throws IOException {
        createFonts();
        // getParentFile is null for a bare file name, which then resolves against the working
        // directory, so no directories are needed.
        if (destination.getParentFile() != null) {
            destination.getParentFile().mkdirs();
        }
        if (partner.getInvoiceTemplate() != null) {
            final InputStream template = new ByteArrayInputStream(partner.getInvoiceTemplate());

            final PdfDocument pdfTemplate = new PdfDocument(new PdfReader(template));
            try {
                final PdfDocument pdf = new PdfDocument(new PdfWriter(destination));
                try {
                    // copyTo yields a page owned by the output document, but it only joins the
                    // page list once added, and writePdf draws on the first page, so this must
                    // come before writePdf.
                    final PdfPage firstPage = pdfTemplate.getFirstPage().copyTo(pdf);
                    pdf.addPage(firstPage);
                    writePdf(invoice, pdf);
                } catch (final RuntimeException e) {
                    pdf.close();
                    throw e;
                }
            } finally {
                pdfTemplate.close();
            }
        }
    }

    /**
     * Draws the recipient and date onto the first page, then delegates the title and table to the
     * overload. Recipient data comes from the invoice's customer, while the partner is read from
     * the current user in the database. The Document takes the page's own size so that the layout
     * matches the template page.
     */
    public static void writePdf(Invoice invoice, PdfDocument pdf) {
        final Partner partner = DataBase.getInstance().getActualUser().getPartner();
        final PdfCanvas canvas = new PdfCanvas(pdf.getFirstPage());

        final Document document = new Document(pdf, new PageSize(pdf.getFirstPage().getPageSize()));
        document.setLeftMargin(X_OFFSET_LEFT);

        addRecipient(invoice.getCustomer(), partner, canvas);
        addDate(invoice.getInvoiceDate(), canvas);
        writePdf(invoice, document, canvas, pdf);
    }

    /**
     * Order matters: canvas text comes first, then the table is built and added, and only then is
     * pdf closed, which ends all writing to it. The column widths 25, 320, 45, 60 and 60 hold
     * count, article, factor, price and total.
     */
    public static void writePdf(Invoice invoice, Document document, PdfCanvas canvas, PdfDocument pdf) {
        addInvoiceNumber("", invoice.getInvoiceType().getTitle(), canvas);
        addFoldMarker(canvas);

        final Table table = new Table(new float[] { 25, 320, 45, 60, 60 });
        int tableHeight = addTable(table, invoice);
        // Example: with header cells 15 high, addTable returns 15 + 280 + 10 + 10 = 315, so 740 -
        // 315 = 425 is passed on.
        addMessageTable(table, Y_OFFSET_TOP - tableHeight, invoice);

        document.add(table);
        pdf.close();
    }

    /**
     * Adds the five header cells, sets the margin and appends two spacer rows. The returned
     * estimate is the tallest of the article, factor, price and total header cells, plus the
     * margin, plus 10 for each spacer row.
     */
    private static int addTable(Table table, Invoice invoice) {
        final PDFCreator.TableCell counter = createHeaderCell("Anzahl", TextAlignment.LEFT);

        final PDFCreator.TableCell description = createHeaderCell("Artikel", TextAlignment.LEFT);
        int tableHeight = Math.max(description.height, description.height);

        final PDFCreator.TableCell faktor = createHeaderCell("Faktor", TextAlignment.RIGHT);
        tableHeight = Math.max(tableHeight, faktor.height);

        final PDFCreator.TableCell price = createHeaderCell("Preis", TextAlignment.RIGHT);
        tableHeight = Math.max(tableHeight, price.height);

        final PDFCreator.TableCell allround = createHeaderCell("Gesamt", TextAlignment.RIGHT);
        tableHeight = Math.max(tableHeight, allround.height);

        table.addHeaderCell(counter).addHeaderCell(description).addHeaderCell(faktor).addHeaderCell(price)
                .addHeaderCell(allround);
        table.setBorder(Border.NO_BORDER);
        table.setMarginTop(TABLE_MARGIN_TOP);
        tableHeight += TABLE_MARGIN_TOP;
        tableHeight += addEmptyRow(table);
        tableHeight += addEmptyRow(table);
        return tableHeight;
    }

    /**
     * Each line of the free text becomes a normal-weight message line of height 10, placed before
     * the invoice type's fixed lines, and all of them go into the same table via addMessages. An
     * empty message contributes no lines. String.split drops trailing empty pieces, so a final
     * newline adds no blank line, while an empty line in the middle does. The height argument is
     * returned unchanged.
     */
    private static int addMessageTable(Table table, int tableHeight, Invoice invoice) {
        List<MessageLine> messageLines = new ArrayList<>();
        if (!invoice.getMessage().isEmpty()) {
            Arrays.stream(invoice.getMessage().split("\n")).forEach(comment -> {
                MessageLine messageLine = new MessageLine();
                messageLine.setText(comment);

                FontType fontType = new FontType();
                fontType.setType("NORMAL");
                messageLine.setFontType(fontType);
                messageLine.setFontHeight(10);

                messageLines.add(messageLine);
            });
        }
        messageLines.addAll(invoice.getInvoiceType().getMessageLines());
        addMessages(messageLines, table);
        return tableHeight;
    }

    /**
     * One article row of count, title, factor, price and total; the reported height is the largest
     * of the last four cells.
     */
    private static int addTableRow(InvoiceObject offerObject, Table table) {
        final PDFCreator.TableCell counter = createCell(String.valueOf(offerObject.getCount()), TextAlignment.RIGHT);
        table.addCell(counter);

        final PDFCreator.TableCell description = createCell(offerObject.getTitle(), TextAlignment.LEFT);
        table.addCell(description);

        final PDFCreator.TableCell count = createCell(String.valueOf(offerObject.getFactor()), TextAlignment.RIGHT);
        table.addCell(count);

        int rowHeight = Math.max(description.height, count.height);

        final PDFCreator.TableCell price = createPriceCell(String.valueOf(offerObject.getPrice()));
        table.addCell(price);

        rowHeight = Math.max(rowHeight, price.height);

        final PDFCreator.TableCell allRound = createPriceCell(String.valueOf(offerObject.getTotal()));
        table.addCell(allRound);

        rowHeight = Math.max(rowHeight, allRound.height);
        return rowHeight;
    }

    // Number of days from start to end date, both included; the end date may lie in the following year
    private static int getDaysCount(LocalDate startDate, LocalDate endDate) {
        // Example: from day 364 of a non-leap year to day 2 of the next, 365 - 364 + 2 = 3, plus 1
        // gives 4. The year length comes from the start year, where the remaining days are
        // counted. Within one year the difference of the day numbers is used, so equal dates give
        // 1.
        int daysCount;
        if (startDate.getYear() == endDate.getYear()) {
            daysCount = endDate.getDayOfYear() - startDate.getDayOfYear();
        } else {
            daysCount = startDate.isLeapYear() ? 366 : 365;
            daysCount -= startDate.getDayOfYear();
            daysCount += endDate.getDayOfYear();
        }
        return daysCount + 1;
    }

    /**
     * Spacer row of five blank cells. Only the article cell gets a minimum height of 10, which is
     * also the fixed height reported back.
     */
    private static int addEmptyRow(Table table) {
        final PDFCreator.TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);
        final PDFCreator.TableCell description = createCell("", TextAlignment.LEFT);
        description.setMinHeight(10);
        table.addCell(description);
        final PDFCreator.TableCell count = createCell("", TextAlignment.RIGHT);
        table.addCell(count);
        final PDFCreator.TableCell price = createCell("", TextAlignment.RIGHT);
        table.addCell(price);
        final PDFCreator.TableCell allRound = createCell("", TextAlignment.RIGHT);
        table.addCell(allRound);
        return 10;
    }

    /**
     * Net-amount row with the label "Nettobetrag" in the factor column and the amount in the total
     * column. The height is the largest of the article, label, price and amount cells.
     */
    private static int addShortPriceRow(BigDecimal shortPrice, Table table) {
        final PDFCreator.TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);
        final PDFCreator.TableCell description = createCell("", TextAlignment.LEFT);
        table.addCell(description);
        final PDFCreator.TableCell count = createCell("Nettobetrag", TextAlignment.LEFT);
        table.addCell(count);

        int rowHeight = Math.max(description.height, count.height);

        final PDFCreator.TableCell price = createCell("", TextAlignment.RIGHT);
        table.addCell(price);

        rowHeight = Math.max(rowHeight, price.height);

        final PDFCreator.TableCell allRound = createPriceCell(shortPrice.toString());
        table.addCell(allRound);

        rowHeight = Math.max(rowHeight, allRound.height);
        return rowHeight;
    }

    /**
     * Derives the VAT share contained in a gross amount. With vat 19 the divisor is 19.000 /
     * 100.000 + 1 = 1.190, and gross 119.00 / 1.190 = 100.00, so the result is 119.00 - 100.00 =
     * 19.00. The net amount keeps at least cent precision, also for whole-number gross amounts, so
     * gross 456 gives a net of 383.19 and a VAT of 72.81.
     */
    public static BigDecimal getVatFromGrossAmount(BigDecimal grossAmount, BigDecimal vat) {
        vat = vat.setScale(3, RoundingMode.HALF_UP);
        BigDecimal ONE = new BigDecimal("100.000");
        ONE = ONE.setScale(3, RoundingMode.HALF_UP);

        // The division keeps the rate's scale of 3, so 7.5 gives 0.075 + 1 = 1.075. A rate with
        // more decimals is rounded half up at the third place, so 7.25 gives 1.073.
        vat = vat.divide(ONE, RoundingMode.HALF_UP).add(BigDecimal.ONE);

        // Negating the net and adding the gross yields gross minus net, which is the VAT share.
        BigDecimal result = grossAmount.divide(vat, Math.max(grossAmount.scale(), 2), RoundingMode.HALF_UP).negate();
        result = result.add(grossAmount);
        return result.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal getPrice(BigDecimal price) {
        // Mode 4 is BigDecimal's half-up constant, so 12.345 becomes 12.35 and 12.3 becomes 12.30.
        price = price.setScale(2, 4);
        return price;
    }

    /**
     * VAT row with the label "MwSt." in the factor column, the rate with a percent sign in the
     * price column and the VAT amount in the total column.
     */
    private static int addVatRow(String vat, BigDecimal value, Table table) {
        final PDFCreator.TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);

        final PDFCreator.TableCell description = createCell("", TextAlignment.LEFT);
        table.addCell(description);

        final PDFCreator.TableCell count = createCell("MwSt.", TextAlignment.LEFT);
        table.addCell(count);

        int rowHeight = Math.max(description.height, count.height);

        final PDFCreator.TableCell price = createCell(vat.toString() + "%", TextAlignment.RIGHT);
        table.addCell(price);

        rowHeight = Math.max(rowHeight, price.height);

        final PDFCreator.TableCell allRound = createPriceCell(value.toString());
        table.addCell(allRound);

        rowHeight = Math.max(rowHeight, allRound.height);
        return rowHeight;
    }

    /**
     * Final total row. A 1.2 point solid top border on each of the five cells forms a rule above
     * it, and the label "Endbetrag" and the amount are bold at size 10. The reported height leaves
     * out the first, blank cell.
     */
    private static int addAmountRow(BigDecimal amount, Table table) {
        final PDFCreator.TableCell empty = createCell("", TextAlignment.LEFT);
        table.addCell(empty);
        empty.setBorderTop(new SolidBorder(1.2f));

        final PDFCreator.TableCell description = createCell("", FONT_NORMAL, TextAlignment.LEFT, 10);
        table.addCell(description);
        description.setBorderTop(new SolidBorder(1.2f));

        final PDFCreator.TableCell count = createCell("", FONT_NORMAL, TextAlignment.LEFT, 10);
        table.addCell(count);
        count.setBorderTop(new SolidBorder(1.2f));

        int rowHeight = Math.max(description.height, count.height);

        final PDFCreator.TableCell price = createCell("Endbetrag", FONT_NORMAL, TextAlignment.RIGHT, 10);
        price.setFont(FONT_BOLD);
        price.setBorderTop(new SolidBorder(1.2f));

        rowHeight = Math.max(rowHeight, price.height);
        table.addCell(price);

        final PDFCreator.TableCell allRound = createPriceCell(amount.toString(), FONT_BOLD, 10);
        allRound.setBorderTop(new SolidBorder(1.2f));
        table.addCell(allRound);

        rowHeight = Math.max(rowHeight, allRound.height);
        return rowHeight;
    }

    /**
     * Text starts at (52, 695), and each moveText is relative to the start of the current line, so
     * the lines step down by 22, 18, 15 and 25 points. They show the full name, the street line,
     * an empty line, then postal code and town in bold 12. The first font setting at size 9 is
     * replaced before any text is shown.
     */
    private static void addRecipient(Customer customer, Partner partner, PdfCanvas canvas) {
        canvas.beginText().setStrokeColor(BLACK).setFontAndSize(FONT_NORMAL, 9).moveText(X_OFFSET_LEFT, 695)
                .setFontAndSize(FONT_NORMAL, 11).moveText(0, -22).newlineShowText(customer.getFullName())
                .moveText(0, -18).newlineShowText(customer.getAddress().getStreetLine()).moveText(0, -15)
                .newlineShowText("").setFontAndSize(FONT_BOLD, 12).moveText(0, -25)
                .newlineShowText(customer.getAddress().getPostalCode() + " " + customer.getAddress().getTown());
        canvas.endText();
    }

    /**
     * Sender block in the right column, starting at (370, 680). It shows an empty bold line, then
     * name, a blank line, street, postal code with town, area code with phone, mail and homepage,
     * 10 points apart after a first step of 15.
     */
    private static void addSender(Partner partner, PdfCanvas canvas) {
        canvas.beginText().setFontAndSize(FONT_BOLD, 11).moveText(X_OFFSET_SENDER, Y_OFFSET_SENDER).newlineShowText("")
                .setFontAndSize(FONT_NORMAL, 10).moveText(0, -15).newlineShowText(partner.getName())
                .moveText(0, -10).newlineShowText("").moveText(0, -10).newlineShowText(partner.getAddress().getStreet())
                .moveText(0, -10).newlineShowText(partner.getAddress().getPostalCode() + " " + partner.getAddress().getTown())
                .moveText(0, -10)
                .newlineShowText(partner.getAddress().getCountry().getAreaCode() + " " + partner.getCommunication().getPhone())
                .moveText(0, -10).newlineShowText(partner.getDcvMail()).moveText(0, -10)
                .newlineShowText(partner.getHomepage()).endText();
    }

    /**
     * Formats the date as zero-padded day, month and four-digit year separated by dots, drawn at
     * (495, 570).
     */
    private static void addDate(LocalDate salesDate, PdfCanvas canvas) {
        canvas.beginText().setFontAndSize(FONT_NORMAL, FONT_HEIGHT_DATE).moveText(X_OFFSET_DATE, Y_OFFSET_DATE)
                .newlineShowText(salesDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).endText();
    }

    /**
     * Shows the prefix, a space and the number at (52, 550) in size 16. writePdf passes an empty
     * number, so only the invoice type's title and a trailing space appear.
     */
    private static void addInvoiceNumber(String invoiceNumber, String prefix, PdfCanvas canvas) {
        canvas.beginText().setFontAndSize(FONT_NORMAL, FONT_HEIGHT_INVOICE_NUMBER).moveText(X_OFFSET_LEFT, Y_OFFSET_INVOICE_NUMBER)
                .newlineShowText(prefix + " " + invoiceNumber).endText();
    }
}
