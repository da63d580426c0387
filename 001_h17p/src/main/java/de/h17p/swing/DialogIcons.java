/*
 * Shared large dialog icons for question, error, warning and info, plus nullIcon from the "dummy"
 * resource, each loaded once through ImageLoader with this interface's class loader when the
 * interface is first initialized.
 */
package de.h17p.swing;

import de.h17p.resource.ImageLoader;

import javax.swing.ImageIcon;

public interface DialogIcons {

    public final static ImageIcon questionBigIcon =
            ImageLoader.loadIcon("ch/h17p/swing/question_big.gif", true, DialogIcons.class.getClassLoader());

    public final static ImageIcon errorBigIcon =
            ImageLoader.loadIcon("ch/h17p/swing/error_big_icon.gif", true, DialogIcons.class.getClassLoader());

    public final static ImageIcon warningBigIcon =
            ImageLoader.loadIcon("ch/h17p/swing/warning_big_icon.gif", true, DialogIcons.class.getClassLoader());

    public final static ImageIcon infoBigIcon =
            ImageLoader.loadIcon("ch/h17p/swing/info_big_icon.gif", true, DialogIcons.class.getClassLoader());

    public final static ImageIcon nullIcon =
            ImageLoader.loadIcon("dummy", true, DialogIcons.class.getClassLoader());
}
