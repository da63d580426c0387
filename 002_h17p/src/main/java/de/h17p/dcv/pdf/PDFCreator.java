package de.h17p.dcv.pdf;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.DeviceCmyk;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.TextAlignment;

import de.h17p.dcv.model.FontType;
import de.h17p.dcv.model.MessageLine;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

/**
 * Base class with shared static fonts and cell helpers. The fonts stay null until createFonts
 * runs.
 */
public class PDFCreator
{

    protected static PdfFont FONT_NORMAL;
    protected static PdfFont FONT_BOLD;
    protected static PdfFont FONT_ITALIC;
    protected static PdfFont FONT_BOLD_ITALIC;


    private static final int Y_OFFSET_FOLD_MARKER = 565;


    private static final Color GRAY				= new DeviceCmyk(0f, 0f, 0f, 0.25f);


    protected static void createFonts() throws IOException
    {
        // These are standard PDF base fonts, so no font file has to be embedded.
        FONT_NORMAL = PdfFontFactory.createFont("Helvetica");
        FONT_BOLD = PdfFontFactory.createFont("Helvetica-Bold");
        FONT_ITALIC = PdfFontFactory.createFont("Helvetica-Oblique");
        FONT_BOLD_ITALIC = PdfFontFactory.createFont("Helvetica-BoldOblique");
    }


    /**
     * Writes the message rows into a table
     */
    protected static void addMessages(List<MessageLine> messageLines, Table table)
    {
        // Sorts the caller's list in place by line number. The sort is stable, so equal numbers
        // keep their list order.
        messageLines.sort(Comparator.comparingInt(MessageLine::getMessageLine));
        for(MessageLine messageLine : messageLines)
        {
            // Spanning all columns gives every message its own full-width row.
            TableCell message = createCell(messageLine.getText(), getFont(messageLine.getFontType()), TextAlignment.LEFT,
            messageLine.getFontHeight(), table.getNumberOfColumns());

            table.addCell(message);
        }

    }


    protected static PdfFont getFont(FontType fontType)
    {
        // Unknown types fall back to the normal font. A null type string makes the switch throw.
        switch(fontType.getType())
        {
            case "BOLD":
                return FONT_BOLD;
            case "ITALIC":
                return FONT_ITALIC;
            case "BOLD_ITALIC":
                return FONT_BOLD_ITALIC;
            case "NORMAL":
            default:
                return FONT_NORMAL;
        }

    }


    /**
     * Creates a header cell with bold and bottom border
     */
    protected static TableCell createHeaderCell(String text, TextAlignment alignment)
    {
        TableCell cell = createCell(text, FONT_BOLD, alignment, 10);
        cell.setBorderBottom(new SolidBorder(1f));
        // One extra point accounts for the bottom border.
        cell.height = cell.height + 1;

        return cell;
    }


    protected static TableCell createCell(String text, TextAlignment alignment)
    {
        return createCell(text, FONT_NORMAL, alignment, 9);
    }


    protected static TableCell createPercentCell(String text)
    {
        return createPercentCell(text, FONT_NORMAL, 9);
    }


    /**
     * Creates a cell for percent text
     */
    protected static TableCell createPercentCell(String text, PdfFont font, int fontHeight)
    {
        // Empty text stays empty and gets no percent sign.
        return createCell(text.isEmpty() ? "" : text + " %", font, TextAlignment.RIGHT, fontHeight);
    }


    protected static TableCell createPriceCell(String text)
    {
        return createPriceCell(text, FONT_NORMAL, 9);
    }


    /**
     * Creates a cell for euro price text
     */
    protected static TableCell createPriceCell(String text, PdfFont font, int fontHeight)
    {
        // The text must be a parsable number. For example, "12.5" becomes "12.50 €".
        return createCell(getPrice(new BigDecimal(text)).toString() + " €", font, TextAlignment.RIGHT, fontHeight);
    }


    /**
     * Rounds a BigDecimal value and return it as new BigDecimal
     */
    protected static BigDecimal getPrice(BigDecimal price)
    {
        // HALF_UP rounds 2.345 to 2.35.
        price = price.setScale(2, BigDecimal.ROUND_HALF_UP);
        return price;
    }


    /**
     * Creates a cell with a single column
     */
    protected static TableCell createCell(String text, PdfFont font, TextAlignment alignment, int fontHeight)
    {
        return createCell(text, font, alignment, fontHeight, 1);
    }


    /**
     * Creates a cell containing some text written in a specific font and text alignment and having a given height
     */
    protected static TableCell createCell(String text, PdfFont font, TextAlignment alignment, int fontHeight, int colSpan)
    {
        TableCell cell = new TableCell(colSpan);
        cell.add(new Paragraph(text)).setTextAlignment(alignment);
        cell.setFont(font);
        cell.setFontSize(fontHeight);
        cell.setBorder(Border.NO_BORDER);
        // Calculate height of current text row
        cell.height = font.getAscent(text, fontHeight) + font.getDescent(text, fontHeight) + fontHeight;
        return cell;
    }


    /**
     * Draws a short gray line at the left side of the page as a fold marker.
     */
    protected static void addFoldMarker(PdfCanvas canvas)
    {
        // Draws a 15-point line starting at the left page edge.
        canvas.setLineWidth(0.5f).setStrokeColor(GRAY).moveTo(0, Y_OFFSET_FOLD_MARKER).lineTo(15, Y_OFFSET_FOLD_MARKER).stroke();
    }


    /**
     * An Extension of the PDF cell that contains the minimum cell height.
     */
    protected static class TableCell extends Cell
    {
        /**
         * This is the estimated height in points, set by createCell and read by the creators to
         * total up heights.
         */
        protected int height;


        public TableCell(int colspan)
        {
            // The cell spans one row and the given number of columns.
            super(1, colspan);
        }


        public TableCell()
        {
            super();
        }

    }

}
