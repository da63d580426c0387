package com.itextpdf.kernel.pdf;

import com.itextpdf.layout.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ExceptionConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iText class of this name: a PDF read from a PdfReader or written to a
 * PdfWriter. A written document keeps its pages, drawing and layout until close(), which writes
 * it all with OpenPDF. Not iText.
 */
public class PdfDocument
{

    private final PdfWriter writer;

    private final List<PdfPage> pages = new ArrayList<>();

    /**
     * The layout (tables) flowing from the (last) added page on, if any.
     */
    private Document layout;


    public PdfDocument(PdfReader reader)
    {
        writer = null;
        for(int number = 1; number <= reader.reader.getNumberOfPages(); number++)
        {
            pages.add(new PdfPage(reader.reader, number));
        }
    }


    public PdfDocument(PdfWriter writer)
    {
        this.writer = writer;
    }


    public PdfPage getFirstPage()
    {
        return pages.get(0);
    }


    public PdfPage addPage(PdfPage page)
    {
        pages.add(page);
        return page;
    }


    /**
     * Sets the layout written onto this document on close; used by the layout Document.
     */
    public void setLayout(Document layout)
    {
        this.layout = layout;
    }


    /**
     * Writes the pages, their drawing and then the layout to the writer's file and closes it. A
     * read document has nothing to write.
     */
    public void close()
    {
        if(writer == null)
        {
            return;
        }
        com.lowagie.text.Document target = new com.lowagie.text.Document(getFirstPage().getPageSize().toOpenPdf());
        try
        {
            com.lowagie.text.pdf.PdfWriter output = com.lowagie.text.pdf.PdfWriter.getInstance(target, writer.output);
            target.open();
            for(int i = 0; i < pages.size(); i++)
            {
                if(i > 0)
                {
                    target.setPageSize(pages.get(i).getPageSize().toOpenPdf());
                    target.newPage();
                }
                pages.get(i).write(output);
            }
            if(layout != null)
            {
                layout.write(target, output);
            }
            target.close();
        }
        catch(DocumentException e)
        {
            throw new ExceptionConverter(e);
        }
    }

}
