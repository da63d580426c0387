package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.property.TextAlignment;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the iText class of this name: a table cell holding paragraphs in one font, size and
 * alignment, with a 0.5 point line on each side unless set otherwise; handed on to OpenPDF's
 * PdfPCell. Not iText.
 */
public class Cell
{

    private static final float PADDING = 2;

    private final int rowspan;
    private final int colspan;

    private final List<Paragraph> paragraphs = new ArrayList<>();

    private TextAlignment textAlignment = TextAlignment.LEFT;

    /**
     * Null: Helvetica.
     */
    private PdfFont font;
    private float fontSize = 12;

    private Border borderTop = new SolidBorder(0.5f);
    private Border borderRight = borderTop;
    private Border borderBottom = borderTop;
    private Border borderLeft = borderTop;

    private float minHeight;


    public Cell()
    {
        this(1, 1);
    }


    public Cell(int rowspan, int colspan)
    {
        this.rowspan = rowspan;
        this.colspan = colspan;
    }


    public Cell add(Paragraph paragraph)
    {
        paragraphs.add(paragraph);
        return this;
    }


    public Cell setTextAlignment(TextAlignment textAlignment)
    {
        this.textAlignment = textAlignment;
        return this;
    }


    public Cell setFont(PdfFont font)
    {
        this.font = font;
        return this;
    }


    public Cell setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
        return this;
    }


    /**
     * Sets the line on all four sides; NO_BORDER removes them.
     */
    public Cell setBorder(Border border)
    {
        borderTop = border;
        borderRight = border;
        borderBottom = border;
        borderLeft = border;
        return this;
    }


    public Cell setBorderTop(Border border)
    {
        borderTop = border;
        return this;
    }


    public Cell setBorderBottom(Border border)
    {
        borderBottom = border;
        return this;
    }


    public Cell setMinHeight(float minHeight)
    {
        this.minHeight = minHeight;
        return this;
    }


    int getColspan()
    {
        return colspan;
    }


    /**
     * The width the cell needs to show its longest word unbroken, padding included, rounded up to
     * a whole point (the exact width is lost to rounding in OpenPDF).
     */
    float getMinWidth()
    {
        BaseFont baseFont = getOpenPdfFont().getCalculatedBaseFont(false);
        float widest = 0;
        for(Paragraph paragraph : paragraphs)
        {
            for(String word : paragraph.text.split("\\s+"))
            {
                widest = Math.max(widest, baseFont.getWidthPoint(word, fontSize));
            }
        }
        return (float) Math.ceil(widest + 2 * PADDING);
    }


    private Font getOpenPdfFont()
    {
        return font == null ? new Font(Font.HELVETICA, fontSize) : new Font(font.toOpenPdf(), fontSize);
    }


    /**
     * The OpenPDF cell showing this cell; the paragraphs go on separate lines.
     */
    PdfPCell toOpenPdf()
    {
        String text = paragraphs.stream().map(paragraph -> paragraph.text).collect(Collectors.joining("\n"));
        PdfPCell cell = new PdfPCell(new Phrase(fontSize * 1.2f, text, getOpenPdfFont()));
        cell.setPadding(PADDING);
        cell.setRowspan(rowspan);
        cell.setColspan(colspan);
        cell.setHorizontalAlignment(textAlignment == TextAlignment.RIGHT ? Element.ALIGN_RIGHT : Element.ALIGN_LEFT);
        cell.setUseAscender(true);
        cell.setUseDescender(true);
        cell.setMinimumHeight(minHeight);

        int sides = com.lowagie.text.Rectangle.NO_BORDER;
        if(borderTop != null)
        {
            sides |= com.lowagie.text.Rectangle.TOP;
            cell.setBorderWidthTop(borderTop.getWidth());
        }
        if(borderRight != null)
        {
            sides |= com.lowagie.text.Rectangle.RIGHT;
            cell.setBorderWidthRight(borderRight.getWidth());
        }
        if(borderBottom != null)
        {
            sides |= com.lowagie.text.Rectangle.BOTTOM;
            cell.setBorderWidthBottom(borderBottom.getWidth());
        }
        if(borderLeft != null)
        {
            sides |= com.lowagie.text.Rectangle.LEFT;
            cell.setBorderWidthLeft(borderLeft.getWidth());
        }
        cell.setBorder(sides);
        cell.setBorderColor(Color.BLACK);
        return cell;
    }

}
