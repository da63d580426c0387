package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the iText class of this name: a page of an existing PDF plus what is drawn on it,
 * handed on to OpenPDF when the document closes. Not iText.
 */
public class PdfPage
{

    private final com.lowagie.text.pdf.PdfReader reader;

    private final int number;

    /**
     * The drawing, in call order, done on top of the page.
     */
    private final List<Consumer<PdfContentByte>> content = new ArrayList<>();


    PdfPage(com.lowagie.text.pdf.PdfReader reader, int number)
    {
        this.reader = reader;
        this.number = number;
    }


    /**
     * Copies the page (without drawing) for the given document; the caller adds it there.
     */
    public PdfPage copyTo(PdfDocument document)
    {
        return new PdfPage(reader, number);
    }


    public Rectangle getPageSize()
    {
        com.lowagie.text.Rectangle size = reader.getPageSize(number);
        return new Rectangle(size.getLeft(), size.getBottom(), size.getWidth(), size.getHeight());
    }


    /**
     * Adds drawing on top of the page; used by PdfCanvas.
     */
    public void addContent(Consumer<PdfContentByte> drawing)
    {
        content.add(drawing);
    }


    /**
     * Writes the page as the current page of the OpenPDF writer: the original page below, the
     * drawing above.
     */
    void write(com.lowagie.text.pdf.PdfWriter writer)
    {
        writer.getDirectContentUnder().addTemplate(writer.getImportedPage(reader, number), 0, 0);
        PdfContentByte canvas = writer.getDirectContent();
        canvas.saveState();
        content.forEach(drawing -> drawing.accept(canvas));
        canvas.restoreState();
    }

}
