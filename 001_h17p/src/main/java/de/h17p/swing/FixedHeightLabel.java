/*
 * Label whose width follows JLabel's own sizing, at least 1 pixel, while its preferred, minimum
 * and maximum heights are all one fixed value: the one given to setHeight or, by default, the
 * font's maximum character advance plus 5 pixels.
 */
package de.h17p.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class FixedHeightLabel extends JLabel {
    /**
     * -1 means derive the height from the font; a maximum advance of 12 gives 17 pixels. Any other
     * value is used as is, and setHeight(-1) brings back the font-based height.
     */
    private int height = -1;

    public FixedHeightLabel() {
        super();
    }

    public FixedHeightLabel(String text) {
        super(text);
    }

    public FixedHeightLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public FixedHeightLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics( getFont() );
        Dimension size = super.getPreferredSize();
        return new Dimension( Math.max( 1, size.width ), ( height == -1 ? fm.getMaxAdvance()+5 : height ) );
    }

    public Dimension getMinimumSize() {
        FontMetrics fm = getFontMetrics( getFont() );
        Dimension size = super.getMinimumSize();
        return new Dimension( Math.max( 1, size.width ), ( height == -1 ? fm.getMaxAdvance()+5 : height ) );
    }

    public Dimension getMaximumSize() {
        FontMetrics fm = getFontMetrics( getFont() );
        Dimension size = super.getMaximumSize();
        return new Dimension( Math.max( 1, size.width ), ( height == -1 ? fm.getMaxAdvance()+5 : height ) );
    }

    public void setHeight( int _height ) {
        height = _height;
    }

    public void setFont( Font _font ) {
        super.setFont( _font );
    }
}
