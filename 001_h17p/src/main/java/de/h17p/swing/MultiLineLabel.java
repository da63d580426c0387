/*
 * Shows text as a column of FixedHeightLabel rows: the text is split at the separator into lines,
 * each line wider than maximumLineWidth is word-wrapped, and each resulting piece becomes one
 * label. checkLineLengths builds the labels, buildGrid stacks them in a GridBagLayout and
 * createPreferredSize measures a single row, which getPreferredSize multiplies by the label count.
 * The String constructors only store lines; labels are built in addNotify, or by rebuildGui once a
 * font is available. Size and bounds changes recompute the wrap width from the new width, and
 * colour, opacity and alignment setters are copied onto every label.
 */
package de.h17p.swing;

import de.h17p.util.StringTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class MultiLineLabel extends JComponent {

    /**
     * Never null or empty; setSeparator replaces either with a newline.
     */
    private String separator;

    private ArrayList<FixedHeightLabel> labels = new ArrayList<FixedHeightLabel>();

    private int horizontalAlignment = SwingConstants.CENTER;

    private int verticalAlignment = SwingConstants.CENTER;

    /**
     * Source lines before wrapping; labels can hold more entries than this list.
     */
    private List<String> lines = new ArrayList<String>();

    private int maximumLineWidth = 700;

    /**
     * Set by doLayout to font height plus 2 and used by checkLineLengths for label padding; 0
     * until then.
     */
    private int lineHeight;

    private Insets borderInsets;

    /**
     * Size of one row, not of the whole label.
     */
    private Dimension preferredSize = new Dimension();

    public MultiLineLabel(String text) {
        this(text, "\n", 700);
    }

    public MultiLineLabel(String text, String separator) {
        this(text, separator, 700);
    }

    public MultiLineLabel(String text, String separator, int maximumLineWidth) {
        setSeparator(separator);
        this.maximumLineWidth = maximumLineWidth;
        // Only lines are set here; no labels exist until addNotify or a later setText.
        this.lines = StringTools.splitString(text, separator);
    }

    public MultiLineLabel(String[] lines) {
        setSeparator("\n");
        setText(lines);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Labels must exist before buildGrid can place them and before the preferred size is
        // measured.
        checkLineLengths();
        buildGrid();
        createPreferredSize();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        for (FixedHeightLabel label : labels) {
            label.setFont(font);
        }
        invalidate();
        validate();
    }

    @Override
    public Dimension getPreferredSize() {
        // For example, a row height of 18 with 3 labels and border insets of 5 top and 5 bottom
        // gives 64.
        int height = preferredSize.height * labels.size();
        if (borderInsets != null) {
            height += borderInsets.top + borderInsets.bottom;
        }
        return new Dimension(preferredSize.width, height);
    }

    @Override
    public void setSize(int width, int height) {
        checkMaximumLineWidth(width);
        super.setSize(width, height);
    }

    @Override
    public void setSize(Dimension d) {
        int width = d.width;
        checkMaximumLineWidth(width);
        super.setSize(d);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        checkMaximumLineWidth(width);
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setBounds(Rectangle r) {
        int width = r.width;
        checkMaximumLineWidth(width);
        super.setBounds(r);
    }

    @Override
    public void setBorder(Border border) {
        super.setBorder(border);
        borderInsets = getBorder() == null ? null : getBorder().getBorderInsets(this);
    }

    /**
     * Turns a component width into the wrap width by removing the border's left and right insets
     * and the 10 pixels createPreferredSize adds to each line; width 310 without a border gives
     * 300. Without a border the result is kept at 0 or more. A changed value rewraps the labels.
     */
    private void checkMaximumLineWidth(int width) {
        if (lines == null || lines.size() == 0) {
            return;
        }
        if (borderInsets == null) {
            width = Math.max(width - 10, 0);
        } else {
            width = width - borderInsets.left - borderInsets.right - 10;
        }
        if (width != maximumLineWidth) {
            setMaximumLineWidth(width);
        }
    }

    public void setText(String[] lines) {
        this.lines.clear();
        Collections.addAll(this.lines, lines);
        rebuildGui();
    }

    private void rebuildGui() {
        // Only builds once the component has a font; otherwise addNotify does it.
        if (getFont() != null) {
            checkLineLengths();
            buildGrid();
            createPreferredSize();
            invalidate();
            validate();
            doLayout();
        }
    }

    @Override
    public void doLayout() {
        // Metrics come from a new FixedHeightLabel's font rather than this component's font, and
        // each label is sized to that font height plus 2.
        Font font = new FixedHeightLabel().getFont();
        FontMetrics fm = getFontMetrics(font);
        setLineHeight(fm.getHeight() + 2);
        for (FixedHeightLabel label : labels) {
            label.setHeight(fm.getHeight() + 2);
            label.doLayout();
        }
        super.doLayout();
        createPreferredSize();
    }

    public void setText(String text) {
        // Null is treated as empty text.
        text = text == null ? "" : text;
        lines = StringTools.splitString(text, separator);
        rebuildGui();
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        if (lines.size() > 0) {
            text.append(lines.get(0));
            for (int i = 1; i < lines.size(); i++) {
                text.append(separator).append(lines.get(i));
            }
        }
        return text.toString();
    }

    /**
     * Returns the wrapped row texts, so one long line split into two rows yields two entries,
     * while getText rejoins the unwrapped lines.
     */
    public String[] getTextArray() {
        String[] text = new String[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            text[i] = labels.get(i).getText();
        }
        return text;
    }

    public void setSeparator(String separator) {
        // Null or empty falls back to a newline.
        if (separator == null || separator.equals("")) {
            separator = "\n";
        }
        this.separator = separator;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        Iterator<FixedHeightLabel> it = labels.iterator();
        this.horizontalAlignment = horizontalAlignment;
        while (it.hasNext()) {
            it.next().setHorizontalAlignment(horizontalAlignment);
        }
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
        for (FixedHeightLabel label : labels) {
            label.setVerticalAlignment(verticalAlignment);
        }
    }

    @Override
    public void setBackground(Color background) {
        super.setBackground(background);
        if (labels != null) {
            for (FixedHeightLabel label : labels) {
                label.setBackground(background);
            }
        }
    }

    @Override
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        if (labels != null) {
            for (FixedHeightLabel label : labels) {
                label.setForeground(foreground);
            }
        }
    }

    @Override
    public void setOpaque(boolean opaque) {
        super.setOpaque(opaque);
        if (labels != null) {
            for (FixedHeightLabel label : labels) {
                label.setOpaque(opaque);
            }
        }
    }

    public int getMaximumLineWidth() {
        return maximumLineWidth;
    }

    public void setMaximumLineWidth(int maximumLineWidth) {
        this.maximumLineWidth = maximumLineWidth;
        // Rewraps and regrids; preferredSize is updated on the next doLayout.
        checkLineLengths();
        buildGrid();
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    private void buildGrid() {
        removeAll();
        if (labels.size() > 0) {
            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.weightx = 1.0;
            c.weighty = 0.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.REMAINDER;
            // length is the index of the last label, which is added after the loop with its own
            // weight.
            int length = labels.size() - 1;
            for (int i = 0; i < length; i++) {
                add(labels.get(i), c);
            }
            // Only the last row gets vertical weight, so extra height collects below it and the
            // rows stay packed at the top.
            c.weighty = 1.0;
            add(labels.get(length), c);
        }
        invalidate();
        validate();
    }

    private void createPreferredSize() {
        FontMetrics fm = getFontMetrics(new FixedHeightLabel().getFont());
        int width = 0;
        for (String s : lines) {
            // Width is the widest source line plus 10, capped at maximumLineWidth; lines of 120
            // and 250 pixels with a cap of 200 give 200.
            width = Math.max(width, fm.stringWidth(s) + 10);
        }
        width = Math.min(maximumLineWidth, width);
        preferredSize = new Dimension(width, fm.getHeight() + 2);
    }

    private void checkLineLengths() {
        FontMetrics fm = getFontMetrics(new FixedHeightLabel().getFont());
        // Splits the extra line height evenly: lineHeight 18 with a font height of 14 gives 2
        // pixels above and below.
        int borderOffset = lineHeight > fm.getHeight() ? (lineHeight - fm.getHeight()) / 2 : 0;
        EmptyBorder labelBorder = new EmptyBorder(borderOffset, 0, borderOffset, 0);
        String[][] linesArray = new String[lines.size()][];
        for (int i = 0; i < lines.size(); i++) {
            linesArray[i] = checkLine(lines.get(i), fm);
        }
        // Labels are recreated on each call and take the component's current colours, alignment
        // and opacity.
        labels.clear();
        for (String[] lineGroup : linesArray) {
            for (String lineText : lineGroup) {
                FixedHeightLabel label = new FixedHeightLabel(lineText, horizontalAlignment);
                labels.add(label);
                label.setForeground(getForeground());
                label.setBackground(getBackground());
                label.setBorder(labelBorder);
                label.setVerticalAlignment(verticalAlignment);
                label.setOpaque(isOpaque());
            }
        }
    }

    /**
     * Greedy word wrap on spaces: a word joins the current row while the joined width stays below
     * maximumLineWidth, otherwise the row is closed and the word starts the next. With a cap of
     * 100, if "aaa bbb" measures 85 and "aaa bbb ccc" 130, the rows are "aaa bbb" and "ccc". A
     * line no wider than the cap is returned whole.
     */
    private String[] checkLine(String line, FontMetrics fm) {
        int stringWidth = fm.stringWidth(line);
        if (stringWidth > maximumLineWidth) {
            ArrayList<String> lineStrings = new ArrayList<String>();
            Iterator<String> tokens = StringTools.splitString(line, " ").iterator();
            StringBuffer string = new StringBuffer();
            while (tokens.hasNext()) {
                String buffer = tokens.next();
                int width;
                if (string.length() > 0) {
                    width = fm.stringWidth(string.toString() + ' ' + buffer);
                } else {
                    width = fm.stringWidth(buffer);
                }
                if (width < maximumLineWidth) {
                    if (string.length() == 0) {
                        string.append(buffer);
                    } else {
                        string.append(' ').append(buffer);
                    }
                } else {
                    // A single word wider than the cap is kept unbroken on a row of its own.
                    if (string.length() == 0) {
                        string.append(buffer);
                        lineStrings.add(string.toString());
                        string = new StringBuffer();
                    } else {
                        lineStrings.add(string.toString());
                        string = new StringBuffer(buffer);
                    }
                }
            }
            // Flushes the last row, which the loop leaves open.
            if (string.length() > 0) {
                lineStrings.add(string.toString());
            }
            String[] lines = new String[lineStrings.size()];
            lineStrings.toArray(lines);
            return lines;
        }
        return new String[] {line};
    }

}
