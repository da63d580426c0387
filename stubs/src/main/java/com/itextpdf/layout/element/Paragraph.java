package com.itextpdf.layout.element;

/**
 * Stand-in for the iText class of this name: a text put into a Cell, written by OpenPDF. Not
 * iText.
 */
public class Paragraph
{

    final String text;


    public Paragraph(String text)
    {
        this.text = text;
    }

}
