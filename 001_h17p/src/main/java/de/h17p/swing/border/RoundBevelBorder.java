/*
 * Paints a two-pixel bevel with rounded corners in place of BevelBorder's square one, using its
 * four colors and insets. Each bevel draws an outer ring of straight edges joined by quarter arcs
 * in 8x8 boxes, and an inner ring one pixel further in with 6x6 arcs. The graphics is translated
 * to the border origin for drawing; the translation and the color are both restored before
 * returning.
 */
package de.h17p.swing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

public class RoundBevelBorder extends BevelBorder {
   public RoundBevelBorder(int bevelType) {
      super(bevelType);
   }

   public RoundBevelBorder(int bevelType, Color highlight, Color shadow) {
      super(bevelType, highlight, shadow);
   }

   public RoundBevelBorder(int bevelType, Color highlightOuterColor,
         Color highlightInnerColor, Color shadowOuterColor,
         Color shadowInnerColor) {
      super(bevelType, highlightOuterColor, highlightInnerColor,
            shadowOuterColor, shadowInnerColor);
   }

   /**
    * Highlight colors go on the left and top with the two left corners, and shadow colors on the
    * bottom and right with the two right corners, so light seems to fall from the top left.
    */
   protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
         int width, int height) {
      final Color oldColor = g.getColor();
      g.translate(x, y);

      // Arc angles count counterclockwise from three o'clock, so 90 to 180 is the upper-left
      // quarter. The straight edges start at 4, where the 8 px arc ends.
      g.setColor(getHighlightOuterColor(c));
      // left
      g.drawLine(0, 4, 0, height - 6);
      // top
      g.drawLine(4, 0, width - 5, 0);
      g.drawArc(0, 0, 8, 8, 90, 90); // top-left corner
      // The box starts at height - 9 so that its arc reaches the bottom row at height - 1. For a
      // height of 30 it spans rows 21 to 29.
      g.drawArc(0, height - 9, 8, 8, 180, 90); // bottom-left corner

      g.setColor(getHighlightInnerColor(c));
      // left
      g.drawLine(1, 4, 1, height - 6);
      // top
      g.drawLine(5, 1, width - 6, 1);
      g.drawArc(1, 1, 6, 6, 90, 90); // top-left corner
      g.drawArc(1, height - 8, 6, 6, 180, 90); // bottom-left corner

      g.setColor(getShadowOuterColor(c));
      // bottom
      g.drawLine(4, height - 1, width - 6, height - 1);
      // right
      g.drawLine(width - 1, 5, width - 1, height - 5);
      g.drawArc(width - 9, 0, 8, 8, 0, 90); // top-right corner
      g.drawArc(width - 9, height - 9, 8, 8, 270, 90); // bottom-right corner

      g.setColor(getShadowInnerColor(c));
      // bottom
      g.drawLine(4, height - 2, width - 6, height - 2);
      // right
      g.drawLine(width - 2, 5, width - 2, height - 5);
      g.drawArc(width - 8, 1, 6, 6, 0, 90); // top-right corner
      g.drawArc(width - 8, height - 8, 6, 6, 270, 90); // bottom-right corner

      // Restores the caller's Graphics state so that later painting with it is not offset or
      // recolored.
      g.translate(-x, -y);
      g.setColor(oldColor);
   }

   /**
    * Swaps the roles: inner then outer shadow on the left and top, outer then inner highlight on
    * the bottom and right, so the border looks pressed in.
    */
   protected void paintLoweredBevel(Component c, Graphics g, int x, int y,
         int width, int height) {
      final Color oldColor = g.getColor();
      g.translate(x, y);

      g.setColor(getShadowInnerColor(c));
      // left
      g.drawLine(0, 4, 0, height - 5);
      // top
      g.drawLine(4, 0, width - 5, 0);
      g.drawArc(0, 0, 8, 8, 90, 90); // top-left corner
      g.drawArc(0, height - 9, 8, 8, 180, 90); // bottom-left corner

      g.setColor(getShadowOuterColor(c));
      // left
      g.drawLine(1, 4, 1, height - 5);
      // top
      g.drawLine(4, 1, width - 5, 1);
      g.drawArc(1, 1, 6, 6, 90, 90); // top-left corner
      g.drawArc(1, height - 8, 6, 6, 180, 90); // bottom-left corner

      g.setColor(getHighlightOuterColor(c));
      // bottom
      g.drawLine(5, height - 1, width - 5, height - 1);
      // right
      g.drawLine(width - 1, 5, width - 1, height - 6);
      g.drawArc(width - 9, 0, 8, 8, 0, 90); // top-right corner
      g.drawArc(width - 9, height - 9, 8, 8, 270, 90); // bottom-right corner

      g.setColor(getHighlightInnerColor(c));
      // bottom
      g.drawLine(5, height - 2, width - 6, height - 2);
      // right
      g.drawLine(width - 2, 5, width - 2, height - 6);
      g.drawArc(width - 8, 1, 6, 6, 0, 90); // top-right corner
      g.drawArc(width - 8, height - 8, 6, 6, 270, 90); // bottom-right corner

      g.translate(-x, -y);
      g.setColor(oldColor);

   }
}
