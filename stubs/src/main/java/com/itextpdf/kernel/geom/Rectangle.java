package com.itextpdf.kernel.geom;

/**
 * Stand-in for the iText class of this name: a rectangle in PDF points, handed on to OpenPDF's
 * Rectangle. Not iText.
 */
public class Rectangle
{

    protected final float x;
    protected final float y;
    protected final float width;
    protected final float height;


    public Rectangle(float x, float y, float width, float height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    /**
     * The OpenPDF rectangle with the same corners.
     */
    public com.lowagie.text.Rectangle toOpenPdf()
    {
        return new com.lowagie.text.Rectangle(x, y, x + width, y + height);
    }

}
