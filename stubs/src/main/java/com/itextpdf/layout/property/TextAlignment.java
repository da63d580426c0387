package com.itextpdf.layout.property;

/**
 * Stand-in for the iText enum of this name: the horizontal alignment of text in a cell, handed on
 * to OpenPDF. Not iText.
 */
public enum TextAlignment
{
    LEFT,
    RIGHT
}
