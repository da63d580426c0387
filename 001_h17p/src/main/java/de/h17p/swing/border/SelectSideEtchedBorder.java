/*
 * Paints a two-tone etched line on any chosen set of a component's four sides. The side flags are
 * bits. The constructors turn each set bit into a 2 px inset and choose which of the two colors is
 * drawn first. paintBorder draws a line in the first color on each side with a nonzero inset, then
 * a second line in the other color beside it.
 */
package de.h17p.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

public class SelectSideEtchedBorder extends EmptyBorder {
   public final static int LOWERED = 3;
   public final static int RAISED  = 5;

   /**
    * Flags are combined with bitwise OR; for example, TOP | BOTTOM etches a horizontal band.
    */
   public final static int TOP     = 1;
   public final static int LEFT    = 1 << 1;
   public final static int BOTTOM  = 1 << 2;
   public final static int RIGHT   = 1 << 3;

   private Color           col1;
   private Color           col2;

   public SelectSideEtchedBorder(int sides) {
      this(sides, LOWERED);
   }

   public SelectSideEtchedBorder(int sides, int type) {
      // Each mask bit is scaled to 2: TOP (1) times 2, LEFT (2) as is, BOTTOM (4) over 2, RIGHT
      // (8) over 4. So sides = 5 gives insets of top 2, left 0, bottom 2 and right 0.
      super((sides & TOP) * 2, sides & LEFT, (sides & BOTTOM) / 2,
            (sides & RIGHT) / 4);
      // Any type other than LOWERED, not only RAISED, takes the raised order with white drawn
      // first.
      if (type == LOWERED) {
         col1 = new Color(128, 128, 128);
         col2 = Color.white;
      } else {
         col1 = Color.white;
         col2 = new Color(128, 128, 128);
      }
   }

   public SelectSideEtchedBorder(int sides, int type,
         Color brightColor, Color darkColor) {
      super((sides & TOP) * 2, sides & LEFT, (sides & BOTTOM) / 2,
            (sides & RIGHT) / 4);
      if (type == LOWERED) {
         col1 = darkColor;
         col2 = brightColor;
      } else {
         col1 = brightColor;
         col2 = darkColor;
      }
   }

   @Override
   public void paintBorder(Component component, Graphics graphics, int x, int y,
         int width, int height) {
      Color col = graphics.getColor();
      graphics.setColor(col1);
      if (top > 0)
         graphics.drawLine(x, y, x + width - 1, y);
      if (left > 0)
         graphics.drawLine(x, y, x, y + height - 1);
      if (bottom > 0)
         graphics.drawLine(x, y + height - 2, x + width, y + height - 2);
      if (right > 0)
         graphics.drawLine(x + width - 2, y, x + width - 2, y + height - 1);

      // The second top and left lines are shortened at their ends by the neighbouring insets. The
      // second bottom and right lines span the full length.
      graphics.setColor(col2);
      if (top > 0)
         graphics.drawLine(x + (left / 2), y + 1, x + width - 1 - right, y + 1);
      if (left > 0)
         graphics.drawLine(x + 1, y + top, x + 1, y + height - 1 - bottom);
      if (bottom > 0)
         graphics.drawLine(x, y + height - 1, x + width, y + height - 1);
      if (right > 0)
         graphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

      graphics.setColor(col);
   }

   @Override
   public boolean isBorderOpaque() {
      return true;
   }
}
