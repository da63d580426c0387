package com.itextpdf.kernel.geom;

/**
 * Stand-in for the iText class of this name: the size of a page, handed on to OpenPDF. Not iText.
 */
public class PageSize extends Rectangle
{

    public PageSize(Rectangle rectangle)
    {
        super(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

}
