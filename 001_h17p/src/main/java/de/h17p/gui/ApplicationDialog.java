package de.h17p.gui;

import de.h17p.application.ApplicationMain;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.ModalDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JFrame;

/**
 * @see de.h17p.swing.ModalDialog
 * 
 */
public class ApplicationDialog extends ModalDialog {
  /**
   * Create a new modal dialog
   * 
   * @param title JDialog Title
   * @param internalTitle InternalTitle
   * @param subtitle Subtitle
   * @param type Dialog type
   */
  public ApplicationDialog(String title, String internalTitle, String subtitle, int type) {
    // Delegates with modal set to true.
    this(title, internalTitle, subtitle, type, true);
  }

  /**
   * Create a new dialog owned by the application's parent frame
   * 
   * @param title JDialog Title
   * @param internalTitle InternalTitle
   * @param subtitle Subtitle
   * @param type Dialog type
   * @param modal Modal?
   */
  public ApplicationDialog(String title, String internalTitle, String subtitle, int type, boolean modal) {
    // The owner is always the application's current parent frame, read at construction time.
    super(ApplicationMain.getInstance().getParentFrame(), title, internalTitle, subtitle, ApplicationIcons.APPLICATION_LOGO, type,
        false, modal);
    setLocale(Locale.GERMAN);
    setOkButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.ok"));
    setCancelButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.cancel"));
  }

  /**
   * Create a new dialog
   * 
   * @param owner JDialog owner
   * @param title JDialog Title
   * @param internalTitle InternalTitle
   * @param subtitle Subtitle
   * @param type Dialog type
   */
  public ApplicationDialog(Dialog owner, String title, String internalTitle, String subtitle, int type) {
    super(owner, title, internalTitle, subtitle, ApplicationIcons.APPLICATION_LOGO, type, false);
    setLocale(Locale.GERMAN);
    setOkButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.ok"));
    setCancelButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.cancel"));
  }

  /**
   * Create a new dialog
   * 
   * @param owner JDialog owner
   * @param title JDialog Title
   * @param internalTitle InternalTitle
   * @param subtitle Subtitle
   * @param type Dialog type
   */
  public ApplicationDialog(Frame owner, String title, String internalTitle, String subtitle, int type) {
    super(owner, title, internalTitle, subtitle, ApplicationIcons.APPLICATION_LOGO, type, false);
    setLocale(Locale.GERMAN);
    setOkButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.ok"));
    setCancelButtonText(ApplicationTranslator.getTranslation("zirlewagen.tool.box.dialog.cancel"));
  }

  /**
   * <code>showDialog</code>; makes this dialog the dialog parent while shown
   * and restores the previous parents afterwards
   * 
   * @see de.h17p.swing.ModalDialog#showDialog()
   */
  @Override
  public int showDialog() {
    // Saves both parent references so they can be restored once this dialog closes.
    final JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();
    final Window dialogParent = ApplicationMain.getInstance().getDialogParent();
    // While this dialog is shown, info and question dialogs looked up by dialog parent attach to
    // it.
    ApplicationMain.getInstance().setDialogParent(this);
    int result = super.showDialog();
    // Restoring happens only if super.showDialog() returns normally. An exception leaves this
    // dialog as the dialog parent.
    ApplicationMain.getInstance().setDialogParent(dialogParent);
    // The parent frame goes back to its value from before the dialog, whatever was set while it
    // was shown.
    ApplicationMain.getInstance().setParentFrame(parentFrame);
    return result;
  }
}
