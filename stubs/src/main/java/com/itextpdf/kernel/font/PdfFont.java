package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

/**
 * Stand-in for the iText class of this name: a font, handed on to OpenPDF's BaseFont. Not iText.
 */
public class PdfFont
{

    private final BaseFont font;


    PdfFont(BaseFont font)
    {
        this.font = font;
    }


    /**
     * The height of the text above the baseline in points at the given size.
     */
    public int getAscent(String text, float fontSize)
    {
        return (int) font.getAscentPoint(text, fontSize);
    }


    /**
     * The depth of the text below the baseline in points at the given size (zero or negative).
     */
    public int getDescent(String text, float fontSize)
    {
        return (int) font.getDescentPoint(text, fontSize);
    }


    /**
     * The OpenPDF font that draws this font.
     */
    public BaseFont toOpenPdf()
    {
        return font;
    }

}
