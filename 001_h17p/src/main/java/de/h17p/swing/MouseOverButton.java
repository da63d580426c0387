/*
 * Draws a flat button that gains a raised bevel while hovered and a lowered bevel while the mouse
 * is held, and that can be latched down with setPressed. The inner mouse handler changes borders
 * only while the button is not latched. Latching shows the lowered border on a grey background and
 * disables the button unless enabledIfPressed is set; to keep it from looking greyed out, the
 * disabled icon is swapped for the normal icon, and the saved disabledIcon is put back on release.
 */
package de.h17p.swing;

import de.h17p.swing.border.SmallBevelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Button painted without border which can be set to a pressed state showing a lowered border
 */
public class MouseOverButton extends JButton {

    private Dimension preferredSize;

    private CompoundBorder raisedBorder;

    private CompoundBorder loweredBorder;

    private boolean pressed = false;

    /**
     * Disabled icon saved at set-up and on each latch, so the grey look can be restored after it
     * has been replaced by the normal icon.
     */
    private Icon disabledIcon;

    /**
     * When true, a latched button stays clickable and setEnabled leaves the disabled icon alone.
     */
    private boolean enabledIfPressed = false;

    public MouseOverButton(Icon icon) {
        this(icon, null);
    }

    public MouseOverButton(String text) {
        this(text, null, null);
    }

    public MouseOverButton(String text, Icon icon) {
        this(text, icon, null);
    }

    public MouseOverButton(Icon icon, String toolTipText) {
        super(icon);
        initialize(toolTipText);
    }

    public MouseOverButton(String text, Icon icon, String toolTipText) {
        super(text, icon);
        initialize(toolTipText);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
    }

    public boolean isEnabledIfPressed() {
        return enabledIfPressed;
    }

    public void setEnabledIfPressed(boolean enabledIfPressed) {
        this.enabledIfPressed = enabledIfPressed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabledIfPressed) {
            // Without enabledIfPressed, enabling makes the disabled icon equal the normal icon and
            // disabling restores the saved one.
            setDisabledIcon(enabled ? getIcon() : disabledIcon);
        }
        super.setEnabled(enabled);
    }

    public void setPressed(boolean pressed) {
        setPressed(pressed, enabledIfPressed);
    }

    public void setPressed(boolean pressed, boolean enabledIfPressed) {
        this.enabledIfPressed = enabledIfPressed;
        this.pressed = pressed;
        if (pressed) {
            setBackground(new Color(0x99, 0x99, 0x99));
            setBorderPainted(true);
            setBorder(loweredBorder);
            // Saved before the overwrite below so the release branch can restore it.
            disabledIcon = getDisabledIcon();
            if (!enabledIfPressed) {
                setDisabledIcon(getIcon());
            }
            // A pressed button stays enabled only when enabledIfPressed is true. The override is
            // passed by, so it does not put the grey disabled icon back over the normal one.
            super.setEnabled(enabledIfPressed);
        }
        else {
            setBackground(new Color(0xCC, 0xCC, 0xCC));
            setBorderPainted(false);
            // Goes through the override: with enabledIfPressed false it first sets the disabled
            // icon to the normal icon, which the next line then replaces with the saved icon.
            setEnabled(true);
            if (disabledIcon != null) setDisabledIcon(disabledIcon);
        }
    }

    public boolean isPressed() {
        return pressed;
    }

    private void initialize(String toolTipText) {
        setOpaque(false);
        raisedBorder = new CompoundBorder(new SmallBevelBorder(SmallBevelBorder.RAISED), new EmptyBorder(3, 3, 3, 3));
        loweredBorder = new CompoundBorder(new SmallBevelBorder(SmallBevelBorder.LOWERED), new EmptyBorder(3, 3, 3, 3));
        setBorder(new EmptyBorder(3, 3, 3, 3));
        setToolTipText(toolTipText);
        setFocusPainted(false);

        setBorderPainted(true);
        addMouseListener(new MouseEventHandler());
        doLayout();
        preferredSize = super.getPreferredSize();
        disabledIcon = getDisabledIcon();
    }

    private class MouseEventHandler extends MouseAdapter {

        /**
         * Tracks whether the pointer is over the button, so a release decides between the raised
         * border (still inside) and no border (dragged out).
         */
        private boolean mouseIn = false;

        @Override
        public void mousePressed(MouseEvent e) {
            if (!pressed && isEnabled()) setBorder(loweredBorder);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!pressed) {
                if (mouseIn && isEnabled()) {
                    setBorderPainted(true);
                    setBorder(raisedBorder);
                }
                else {
                    setBorderPainted(false);
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            if (!pressed && isEnabled()) {
                // mouseIn is only set while the button is enabled and not latched, so hovering
                // over a latched button never counts as inside.
                mouseIn = true;
                setBorderPainted(true);
                setBorder(raisedBorder);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            mouseIn = false;
            if (!pressed) setBorderPainted(false);
        }

    }

}
