package com.itextpdf.layout.element;

import com.itextpdf.layout.borders.Border;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iText class of this name: a table with the given column widths in points,
 * placed at the left margin; its header cells repeat on each page it continues on. A column too
 * narrow for a word of its cells is widened to fit it, taking the room from the columns with room
 * to spare. Handed on to OpenPDF's PdfPTable. Not iText.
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
        table.setTotalWidth(fitColumnWidths());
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


    /**
     * The column widths, each at least as wide as the longest word of its one-column cells; the
     * total stays the same as long as the other columns have room to give.
     */
    private float[] fitColumnWidths()
    {
        float[] minWidths = new float[columnWidths.length];
        int column = 0;
        List<Cell> allCells = new ArrayList<>(headerCells);
        allCells.addAll(cells);
        for(Cell cell : allCells)
        {
            if(cell.getColspan() == 1)
            {
                minWidths[column] = Math.max(minWidths[column], cell.getMinWidth());
            }
            column = (column + cell.getColspan()) % columnWidths.length;
        }

        float[] widths = columnWidths.clone();
        float missing = 0;
        float room = 0;
        for(int i = 0; i < widths.length; i++)
        {
            missing += Math.max(0, minWidths[i] - widths[i]);
            widths[i] = Math.max(widths[i], minWidths[i]);
            room += widths[i] - minWidths[i];
        }
        if(missing > 0 && room > 0)
        {
            float taken = Math.min(missing, room);
            for(int i = 0; i < widths.length; i++)
            {
                widths[i] -= taken * (widths[i] - minWidths[i]) / room;
            }
        }
        return widths;
    }

}
