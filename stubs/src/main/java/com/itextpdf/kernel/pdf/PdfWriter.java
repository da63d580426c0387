package com.itextpdf.kernel.pdf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the iText class of this name: the file a new PDF is written to when its
 * PdfDocument closes (by OpenPDF). Not iText.
 */
public class PdfWriter
{

    final OutputStream output;


    public PdfWriter(File file) throws FileNotFoundException
    {
        output = new FileOutputStream(file);
    }

}
