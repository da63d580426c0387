/*
 * Fills solid bars of independent thickness and color along each side of a component, using
 * EmptyBorder's insets as the bar widths. Colors are held in top, left, bottom, right order. The
 * inset setters change both the painted thickness and the insets reported to layout.
 */
package de.h17p.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class SelectSideLineBorder extends EmptyBorder {
   /**
    * Index 0 is top, 1 left, 2 bottom and 3 right, the order paintBorder reads them in.
    */
   private Color[] colors = new Color[4];

   public SelectSideLineBorder(Insets insets) {
      this(insets, Color.black);
   }

   public SelectSideLineBorder(Insets insets, Color color) {
      super(insets);
      colors[0] = color;
      colors[1] = color;
      colors[2] = color;
      colors[3] = color;
   }

   /**
    * Copies the first four entries, so the array needs at least four elements, and later changes
    * to it are not seen.
    */
   public SelectSideLineBorder(Insets insets, Color[] colors) {
      super(insets);
      this.colors[0] = colors[0];
      this.colors[1] = colors[1];
      this.colors[2] = colors[2];
      this.colors[3] = colors[3];
   }

   public SelectSideLineBorder(int top, int left, int bottom, int right) {
      this(new Insets(top, left, bottom, right), Color.black);
   }

   public SelectSideLineBorder(int top, int left, int bottom, int right,
         Color color) {
      this(new Insets(top, left, bottom, right), color);
   }

   public SelectSideLineBorder(int top, int left, int bottom, int right,
         Color[] colors) {
      this(new Insets(top, left, bottom, right), colors);
   }

   public void setTop(int top) {
      this.top = top;
   }

   public void setLeft(int left) {
      this.left = left;
   }

   public void setBottom(int bottom) {
      this.bottom = bottom;
   }

   public void setRight(int right) {
      this.right = right;
   }

   public void setInsets(Insets insets) {
      this.top = insets.top;
      this.left = insets.left;
      this.bottom = insets.bottom;
      this.right = insets.right;
   }

   /**
    * Sides are filled in the order top, left, bottom, right, so where bars meet the later side's
    * color wins. The left bar covers the top-left corner and the right bar covers both right
    * corners.
    */
   @Override
   public void paintBorder(Component component, Graphics graphics, int x, int y,
         int width, int height) {
      Color col = graphics.getColor();
      if (top > 0) {
         graphics.setColor(colors[0]);
         graphics.fillRect(x, y, width, top);
      }
      if (left > 0) {
         graphics.setColor(colors[1]);
         graphics.fillRect(x, y, left, height);
      }
      if (bottom > 0) {
         graphics.setColor(colors[2]);
         graphics.fillRect(x, y + height - bottom, width, bottom);
      }
      if (right > 0) {
         graphics.setColor(colors[3]);
         graphics.fillRect(x + width - right, y, right, height);
      }
      graphics.setColor(col);
   }

   @Override
   public boolean isBorderOpaque() {
      return true;
   }

   /**
    * Stores the given array itself rather than copying it, so later edits to it show on the next
    * paint. Like the constructor's array, it needs four entries.
    */
   public void setBorderColors(Color[] colors) {
      this.colors = colors;
   }
}
