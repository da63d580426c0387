package com.itextpdf.kernel.font;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

/**
 * Stand-in for the iText class of this name: creates fonts through OpenPDF's BaseFont. Not iText.
 */
public class PdfFontFactory
{

    /**
     * Creates one of the standard PDF fonts by name, e.g. "Helvetica-Bold", not embedded, in
     * WinAnsi encoding (so umlauts and the euro sign show).
     */
    public static PdfFont createFont(String fontName) throws IOException
    {
        try
        {
            return new PdfFont(BaseFont.createFont(fontName, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED));
        }
        catch(DocumentException e)
        {
            throw new IOException(e);
        }
    }

}
