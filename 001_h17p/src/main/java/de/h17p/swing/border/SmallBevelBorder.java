/*
 * Draws a one-pixel bevel: a line in one color on the top and left and a line in the other color
 * on the right and bottom. LOWERED puts the dark color on the top and left; any other type puts
 * the bright color there. The insets reserve room for the border plus an optional margin. Painting
 * can be switched off while that space is kept.
 */
package de.h17p.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class SmallBevelBorder extends EmptyBorder {
   public static final int LOWERED = 1;
   public static final int RAISED  = 2;

   /**
    * Constructors that take no type argument keep LOWERED.
    */
   private int             type    = LOWERED;

   private Color           brightBorderColor;
   private Color           darkBorderColor;

   private boolean         borderOpaque;

   private Insets          margin;

   public SmallBevelBorder() {
      super(new Insets(2, 2, 2, 2));
      borderOpaque = true;
      margin = new Insets(0, 0, 0, 0);

      brightBorderColor = Color.WHITE;
      darkBorderColor = Color.DARK_GRAY;
   }

   /**
    * Reserves 1 px plus the margin on each side, against 2 plus the margin in the type-and-margin
    * constructor. A margin of 3 gives insets of 4 here and 5 there.
    */
   public SmallBevelBorder(Insets margin) {
      super(new Insets(1 + margin.top, 1 + margin.left, 1 + margin.bottom,
            1 + margin.right));
      borderOpaque = true;
      this.margin = new Insets(0, 0, 0, 0);

      brightBorderColor = Color.WHITE;
      darkBorderColor = Color.DARK_GRAY;
   }

   public SmallBevelBorder(int type) {
      super(new Insets(2, 2, 2, 2));
      this.type = type;
      borderOpaque = true;
      margin = new Insets(0, 0, 0, 0);

      brightBorderColor = Color.WHITE;
      darkBorderColor = Color.DARK_GRAY;
   }

   public SmallBevelBorder(int type, Insets margin) {
      super(new Insets(2 + margin.top, 2 + margin.left, 2 + margin.bottom,
            2 + margin.right));
      this.type = type;
      borderOpaque = true;
      this.margin = new Insets(0, 0, 0, 0);

      brightBorderColor = Color.WHITE;
      darkBorderColor = Color.DARK_GRAY;
   }

   public void setBrightBorderColor(Color brightBorderColor) {
      this.brightBorderColor = brightBorderColor;
   }

   public void setDarkBorderColor(Color darkBorderColor) {
      this.darkBorderColor = darkBorderColor;
   }

   @Override
   public void paintBorder(Component component, Graphics graphics, int x, int y,
         int width, int height) {
      // When the border is not opaque nothing is drawn, but the insets still take their space.
      if (borderOpaque) {
         Color col = graphics.getColor();
         if (type == LOWERED)
            graphics.setColor(darkBorderColor);
         else
            graphics.setColor(brightBorderColor);

         // The top line stops at width - 2 and leaves the last pixel to the right edge line, which
         // is drawn in the second color.
         graphics.drawLine(x, y, x + width - 2, y);
         graphics.drawLine(x, y, x, y + height - 1);

         if (type == LOWERED)
            graphics.setColor(brightBorderColor);
         else
            graphics.setColor(darkBorderColor);

         graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
         graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

         graphics.setColor(col);
      }
   }

   public void setBorderOpaque(boolean border) {
      borderOpaque = border;
   }

   @Override
   public boolean isBorderOpaque() {
      return borderOpaque;
   }

   /**
    * Insets become the margin plus 1, as in the margin-only constructor, not the 2 px default. A
    * margin of 3 gives 4.
    */
   public void setMargin(Insets margin) {
      this.top = margin.top + 1;
      this.left = margin.left + 1;
      this.bottom = margin.bottom + 1;
      this.right = margin.right + 1;
   }
}
