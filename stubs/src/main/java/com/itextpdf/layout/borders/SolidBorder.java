package com.itextpdf.layout.borders;

/**
 * Stand-in for the iText class of this name: a solid black line of the given width in points,
 * drawn by OpenPDF. Not iText.
 */
public class SolidBorder extends Border
{

    public SolidBorder(float width)
    {
        super(width);
    }

}
