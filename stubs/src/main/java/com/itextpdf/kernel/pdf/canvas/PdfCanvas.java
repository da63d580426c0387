package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.pdf.PdfPage;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;

/**
 * Stand-in for the iText class of this name: draws text and lines at absolute positions (PDF
 * points from the lower left corner) on a page, handed on to OpenPDF's PdfContentByte when the
 * document is written. Not iText.
 */
public class PdfCanvas
{

    private final PdfPage page;


    public PdfCanvas(PdfPage page)
    {
        this.page = page;
    }


    public PdfCanvas beginText()
    {
        page.addContent(PdfContentByte::beginText);
        return this;
    }


    public PdfCanvas endText()
    {
        page.addContent(PdfContentByte::endText);
        return this;
    }


    public PdfCanvas setFontAndSize(PdfFont font, float size)
    {
        BaseFont baseFont = font.toOpenPdf();
        page.addContent(canvas -> canvas.setFontAndSize(baseFont, size));
        return this;
    }


    /**
     * Moves the line start by the given offsets from the last line start.
     */
    public PdfCanvas moveText(double x, double y)
    {
        page.addContent(canvas -> canvas.moveText((float) x, (float) y));
        return this;
    }


    /**
     * Moves to the next line (by the leading, which is 0 here) and shows the text there.
     */
    public PdfCanvas newlineShowText(String text)
    {
        page.addContent(canvas -> canvas.newlineShowText(text));
        return this;
    }


    public PdfCanvas setStrokeColor(Color color)
    {
        java.awt.Color strokeColor = color.toOpenPdf();
        page.addContent(canvas -> canvas.setColorStroke(strokeColor));
        return this;
    }


    public PdfCanvas setLineWidth(float width)
    {
        page.addContent(canvas -> canvas.setLineWidth(width));
        return this;
    }


    public PdfCanvas moveTo(double x, double y)
    {
        page.addContent(canvas -> canvas.moveTo((float) x, (float) y));
        return this;
    }


    public PdfCanvas lineTo(double x, double y)
    {
        page.addContent(canvas -> canvas.lineTo((float) x, (float) y));
        return this;
    }


    public PdfCanvas stroke()
    {
        page.addContent(PdfContentByte::stroke);
        return this;
    }

}
