package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Table;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iText class of this name: lays tables out on a PdfDocument from its (last
 * added) page on, within the page margins (36 points each unless set), continuing on new pages of
 * the given size. OpenPDF's ColumnText does the layout when the PdfDocument closes. Not iText.
 */
public class Document
{

    private final PageSize pageSize;

    private float leftMargin = 36;
    private float rightMargin = 36;
    private float topMargin = 36;
    private float bottomMargin = 36;

    private final List<Table> tables = new ArrayList<>();


    public Document(PdfDocument pdf, PageSize pageSize)
    {
        this.pageSize = pageSize;
        pdf.setLayout(this);
    }


    public void setLeftMargin(float leftMargin)
    {
        this.leftMargin = leftMargin;
    }


    public Document add(Table table)
    {
        tables.add(table);
        return this;
    }


    /**
     * Lays the tables out one below the other within the margins, from the top of the writer's
     * current page on, adding pages of this layout's size as long as they go on. A table's top
     * margin counts where it starts, not on the pages it continues on. Used by PdfDocument.
     */
    public void write(com.lowagie.text.Document target, PdfWriter writer) throws DocumentException
    {
        target.setPageSize(pageSize.toOpenPdf());
        com.lowagie.text.Rectangle page = writer.getPageSize();
        float top = page.getTop() - topMargin;
        for(Table table : tables)
        {
            ColumnText column = new ColumnText(writer.getDirectContent());
            column.addElement(table.toOpenPdf());
            top -= table.getMarginTop();
            while(true)
            {
                column.setSimpleColumn(page.getLeft() + leftMargin, page.getBottom() + bottomMargin, page.getRight() - rightMargin, top);
                int status = column.go();
                top = column.getYLine();
                if(!ColumnText.hasMoreText(status))
                {
                    break;
                }
                target.newPage();
                page = pageSize.toOpenPdf();
                top = page.getTop() - topMargin;
            }
        }
    }

}
