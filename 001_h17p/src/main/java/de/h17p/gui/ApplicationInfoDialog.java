package de.h17p.gui;

import de.h17p.application.ApplicationMain;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.ModalDialog;
import de.h17p.swing.MultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Info Dialog
 * 
 */
public class ApplicationInfoDialog extends ModalDialog {
  /**
   * One cached info dialog per dialog-parent window. Each parent keeps its dialog for reuse until
   * the parent window is closed, then the entry is removed.
   */
  private static HashMap<Window, ApplicationInfoDialog> questionDialogs = new HashMap<Window, ApplicationInfoDialog>();

  /**
   * Info ROText field
   */
  private MultiLineLabel textArea;

  /**
   * Create new Instance
   * 
   * @param parentFrame Parent frame
   */
  private ApplicationInfoDialog(JFrame parentFrame) {
    super(parentFrame, ApplicationTranslator.getTranslation("business.glossar.dialog.info.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.internal.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.sub.title"), //
        ApplicationIcons.DIALOG_INFO_ICON, INFO);
    // Shared setup for all constructors.
    init();
  }

  /**
   * Create new Instance
   * 
   * @param parentDialog Parent dialog handle
   */
  private ApplicationInfoDialog(JDialog parentDialog) {
    super(parentDialog, ApplicationTranslator.getTranslation("business.glossar.dialog.info.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.internal.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.sub.title"), //
        ApplicationIcons.DIALOG_INFO_ICON, INFO);
    init();
  }

  /**
   * Create new Instance
   * 
   * @param parentDialog Parent dialog handle
   */
  private ApplicationInfoDialog(ApplicationDialog parentDialog) {
    super(parentDialog, ApplicationTranslator.getTranslation("business.glossar.dialog.info.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.internal.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.sub.title"), //
        ApplicationIcons.DIALOG_INFO_ICON, INFO);
    init();
  }

  /**
   * Get the info dialog for the current dialog parent
   * 
   * @return new dialog or the last one
   */
  public static ApplicationInfoDialog getInstance() {
    // Returns the cached dialog for the current dialog parent, not a new one.
    return getInfoDialog();
  }

  /**
   * Create a new info dialog
   * 
   * @return new dialog
   */
  public static ApplicationInfoDialog newInstance() {
    ApplicationInfoDialog questionDialog;
    // Always builds a fresh, uncached dialog. A parent that is not a JFrame is cast to JDialog, so
    // any other Window type throws ClassCastException. A null parent takes the JDialog
    // constructor.
    Window parent = ApplicationMain.getInstance().getDialogParent();
    if (parent instanceof JFrame) {
      questionDialog = new ApplicationInfoDialog((JFrame) parent);
    } else {
      questionDialog = new ApplicationInfoDialog((JDialog) parent);
    }
    questionDialog.setLocale(Locale.GERMAN);
    return questionDialog;
  }

  /**
   * Create a new info dialog
   * 
   * @param parent Parent
   * @return new dialog
   */
  public static ApplicationInfoDialog newInstance(ApplicationDialog parent) {
    // Not cached; each call creates another dialog.
    return new ApplicationInfoDialog(parent);
  }

  /**
   * Looks up by the current dialog parent, so while an ApplicationDialog is showing, messages
   * attach to it rather than to the frame.
   */
  public static ApplicationInfoDialog getInfoDialog() {
    ApplicationInfoDialog questionDialog;
    Window parent = ApplicationMain.getInstance().getDialogParent();
    questionDialog = questionDialogs.get(parent);
    if (questionDialog == null) {
      if (parent instanceof JFrame) {
        questionDialog = new ApplicationInfoDialog((JFrame) parent);
      } else {
        questionDialog = new ApplicationInfoDialog((JDialog) parent);
      }
      questionDialogs.put(parent, questionDialog);
      releaseOnClose(parent, questionDialogs);
    }
    return questionDialog;
  }

  /**
   * <code>getMaximumWidth</code>
   * 
   * @see de.h17p.swing.ModalDialog#getMaximumWidth()
   */
  @Override
  public int getMaximumWidth() {
    // Caps the dialog width at 450.
    return 450;
  } // getMaximumWidth()

  /**
   * Open error message
   * 
   * @param message Message
   */
  public static void error(String message) {
    error(ApplicationTranslator.getTranslation("business.glossar.dialog.error.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.error.internal.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.error.sub.title"), message);
  } // error()

  /**
   * Open error message
   * 
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   */
  public static void error(String internalTitle, String subtitle, String message) {
    error(ApplicationTranslator.getTranslation("business.glossar.dialog.error.title"), //
        internalTitle, subtitle, message);
  } // error()

  /**
   * Open error message
   * 
   * @param title Title
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   */
  public static void error(String title, String internalTitle, String subtitle, String message) {
    // The instance is reused, so icon, title, internal title and subtitle are set on every call;
    // values from a previous call never carry over.
    final ApplicationInfoDialog dlg = getInfoDialog();
    dlg.setTitleLogo(ApplicationIcons.DIALOG_ERROR_ICON);
    dlg.setTitle(title);
    dlg.setInternalTitle(internalTitle);
    dlg.setSubtitle(subtitle);
    dlg.textArea.setText(message);
    // Packs after setting the text so the size fits this message.
    dlg.pack();
    dlg.showDialog();
    // Cleared once showDialog() returns, so the cached instance keeps no previous message.
    dlg.textArea.setText("");
  } // error()

  /**
   * Open info message
   * 
   * @param message Message
   */
  public static void info(String message) {
    info(ApplicationTranslator.getTranslation("business.glossar.dialog.info.title"), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.internal.title", ""), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.info.sub.title", ""), message);
  } // info()

  /**
   * Open info message
   * 
   * @param title Title
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   */
  public static void info(String title, String internalTitle, String subtitle, String message) {
    final ApplicationInfoDialog dlg = getInfoDialog();
    dlg.setTitleLogo(ApplicationIcons.DIALOG_INFO_ICON);
    dlg.setTitle(title);
    dlg.setInternalTitle(internalTitle);
    dlg.setSubtitle(subtitle);
    dlg.textArea.setText(message);
    dlg.pack();
    dlg.showDialog();
    dlg.textArea.setText("");
  } // info()

  /**
   * Open warning message
   * 
   * @param message Message
   */
  public static void warning(String message) {
    // There is no title parameter; the warning title always comes from its translation key.
    warning(ApplicationTranslator.getTranslation("business.glossar.dialog.warning.internal.title", ""), //
        ApplicationTranslator.getTranslation("business.glossar.dialog.warning.sub.title", ""), message);
  } // warning()

  /**
   * Open warning message
   * 
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   */
  public static void warning(String internalTitle, String subtitle, String message) {
    final ApplicationInfoDialog dlg = getInfoDialog();
    dlg.setTitleLogo(ApplicationIcons.DIALOG_WARNING_ICON);
    // Fixed title; only internal title and subtitle vary per call.
    dlg.setTitle(ApplicationTranslator.getTranslation("business.glossar.dialog.warning.title"));
    dlg.setInternalTitle(internalTitle);
    dlg.setSubtitle(subtitle);
    dlg.textArea.setText(message);
    dlg.pack();
    dlg.showDialog();
    dlg.textArea.setText("");
  } // warning()

  private void init() {
    setLocale(Locale.GERMAN);
    createGui();
  } // init()

  /**
   * Create gui
   */
  private void createGui() {
    this.setLayout(new BorderLayout());
    this.textArea = new MultiLineLabel("", "\n", 300);
    this.textArea.setHorizontalAlignment(JTextField.LEFT);
    this.textArea.setVerticalAlignment(JTextField.TOP);
    this.textArea.setBorder(new EmptyBorder(10, 10, 10, 10));
    this.add(textArea, BorderLayout.CENTER);
    // Keeps the style and enlarges the font by two points, e.g. 12 becomes 14.
    this.textArea.setFont(textArea.getFont().deriveFont(textArea.getFont().getStyle(), textArea.getFont().getSize() + 2));
  } // createGui()
}
