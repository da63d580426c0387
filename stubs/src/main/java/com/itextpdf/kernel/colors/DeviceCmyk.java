package com.itextpdf.kernel.colors;

import com.lowagie.text.pdf.CMYKColor;

/**
 * Stand-in for the iText class of this name: a CMYK colour (each part 0 to 1), handed on to
 * OpenPDF's CMYKColor. Not iText.
 */
public class DeviceCmyk extends Color
{

    public DeviceCmyk(float c, float m, float y, float k)
    {
        super(new CMYKColor(c, m, y, k));
    }

}
