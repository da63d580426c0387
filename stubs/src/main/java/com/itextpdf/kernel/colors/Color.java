package com.itextpdf.kernel.colors;

/**
 * Stand-in for the iText class of this name: a colour for drawing, handed on to OpenPDF
 * (com.github.librepdf:openpdf). Not iText.
 */
public abstract class Color
{

    private final java.awt.Color color;


    protected Color(java.awt.Color color)
    {
        this.color = color;
    }


    /**
     * The OpenPDF colour that draws this colour.
     */
    public java.awt.Color toOpenPdf()
    {
        return color;
    }

}
