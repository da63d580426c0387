package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iText class of this name: a table with fixed column widths in points, placed at
 * the left margin; its header cells repeat on each page it continues on. Handed on to OpenPDF's
 * PdfPTable. Not iText.
 */
public class Table
{

    private final float[] columnWidths;

    private final List<Cell> headerCells = new ArrayList<>();
    private final List<Cell> cells = new ArrayList<>();

    /**
     * The line around the table; none unless set.
     */
    private Border border;

    private float marginTop;


    public Table(float[] pointColumnWidths)
    {
        columnWidths = pointColumnWidths;
    }


    public Table addHeaderCell(Cell headerCell)
    {
        headerCells.add(headerCell);
        return this;
    }


    public Table addCell(Cell cell)
    {
        cells.add(cell);
        return this;
    }


    public int getNumberOfColumns()
    {
        return columnWidths.length;
    }


    public Table setBorder(Border border)
    {
        this.border = border;
        return this;
    }


    public Table setMarginTop(float marginTop)
    {
        this.marginTop = marginTop;
        return this;
    }


    /**
     * The space above the table where it starts; used by the layout Document.
     */
    public float getMarginTop()
    {
        return marginTop;
    }


    /**
     * The OpenPDF table showing this table, header rows first; used by the layout Document.
     */
    public PdfPTable toOpenPdf()
    {
        PdfPTable table = new PdfPTable(columnWidths.length);
        table.setTotalWidth(columnWidths);
        table.setLockedWidth(true);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);

        int headerColumns = 0;
        for(Cell headerCell : headerCells)
        {
            table.addCell(headerCell.toOpenPdf());
            headerColumns += headerCell.getColspan();
        }
        // Header rows, counting a begun row as a whole one
        table.setHeaderRows((headerColumns + columnWidths.length - 1) / columnWidths.length);

        for(Cell cell : cells)
        {
            table.addCell(cell.toOpenPdf());
        }

        if(border != null)
        {
            float width = border.getWidth();
            // Draws the line around the rows on each page
            table.setTableEvent((pdfTable, widths, heights, headerRows, rowStart, canvases) ->
            {
                PdfContentByte canvas = canvases[PdfPTable.LINECANVAS];
                float left = widths[0][0];
                float right = widths[0][widths[0].length - 1];
                canvas.saveState();
                canvas.setColorStroke(Color.BLACK);
                canvas.setLineWidth(width);
                canvas.rectangle(left, heights[heights.length - 1], right - left, heights[0] - heights[heights.length - 1]);
                canvas.stroke();
                canvas.restoreState();
            });
        }
        return table;
    }

}
