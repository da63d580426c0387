package com.itextpdf.layout.borders;

/**
 * Stand-in for the iText class of this name: a black line along a side of a table or cell, drawn
 * by OpenPDF. Not iText.
 */
public abstract class Border
{

    /**
     * No line: null, as callers set it.
     */
    public static final Border NO_BORDER = null;

    private final float width;


    protected Border(float width)
    {
        this.width = width;
    }


    public float getWidth()
    {
        return width;
    }

}
