package com.itextpdf.kernel.pdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the iText class of this name: reads an existing PDF, handed on to OpenPDF's
 * PdfReader. Not iText.
 */
public class PdfReader
{

    final com.lowagie.text.pdf.PdfReader reader;


    public PdfReader(InputStream input) throws IOException
    {
        reader = new com.lowagie.text.pdf.PdfReader(input);
    }

}
