package de.h17p.gui;

import de.h17p.application.ApplicationMain;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.module.ApplicationModule;
import de.h17p.swing.QuestionDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Question Dialog
 * 
 */
public class ApplicationQuestionDialog extends QuestionDialog {
  /**
   * One cached question dialog per dialog-parent window. Each parent keeps its dialog for reuse
   * until the parent window is closed, then the entry is removed.
   */
  private static HashMap<Window, ApplicationQuestionDialog> questionDialogs = new HashMap<Window, ApplicationQuestionDialog>();

  /**
   * Create new Instance
   * 
   * @param parentFrame Parent frame
   */
  private ApplicationQuestionDialog(JFrame parentFrame) {
    super(parentFrame, ApplicationTranslator.getTranslation("business.glossar.dialog.question"), OK_CANCEL,
        ApplicationIcons.DIALOG_QUESTION_ICON);
    setLocale(Locale.GERMAN);
  }

  /**
   * Create new Instance
   * 
   * @param parentDialog Parent dialog handle
   */
  private ApplicationQuestionDialog(JDialog parentDialog) {
    super(parentDialog, ApplicationTranslator.getTranslation("business.glossar.dialog.question"), OK_CANCEL,
        ApplicationIcons.DIALOG_QUESTION_ICON);
    setLocale(Locale.GERMAN);
  }

  /**
   * Create new Instance
   * 
   * @param parentDialog Parent dialog handle
   */
  private ApplicationQuestionDialog(ApplicationDialog parentDialog) {
    super(parentDialog, ApplicationTranslator.getTranslation("business.glossar.dialog.question"), OK_CANCEL,
        ApplicationIcons.DIALOG_QUESTION_ICON);
    setLocale(Locale.GERMAN);
  }

  /**
   * Get the question dialog for the current dialog parent
   * 
   * @return new dialog or the last one
   */
  public static ApplicationQuestionDialog getInstance() {
    // Returns the cached dialog for the current dialog parent, not a new one.
    return getQuestionDialog();
  }

  /**
   * Create a new question dialog
   * 
   * @return new dialog
   */
  public static ApplicationQuestionDialog newInstance() {
    ApplicationQuestionDialog questionDialog;
    // Always builds a fresh, uncached dialog. A parent that is not a JFrame is cast to JDialog, so
    // any other Window type throws ClassCastException.
    Window parent = ApplicationMain.getInstance().getDialogParent();
    if (parent instanceof JFrame) {
      questionDialog = new ApplicationQuestionDialog((JFrame) parent);
    } else {
      questionDialog = new ApplicationQuestionDialog((JDialog) parent);
    }
    questionDialog.setLocale(Locale.GERMAN);
    return questionDialog;
  }

  /**
   * Create a new question dialog
   * 
   * @param parent Parent
   * @return new dialog
   */
  public static ApplicationQuestionDialog newInstance(ApplicationDialog parent) {
    // Not cached; each call creates another dialog.
    return new ApplicationQuestionDialog(parent);
  }

  /**
   * Create a new Ok/Cancel question
   * 
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   * @return <code>true</code> for ok, <code>false</code> for cancel
   */
  public static boolean doOkCancelQuestion(String internalTitle, String subtitle, String message) {
    // The parent frame is saved and put back after the question; the dialog parent is not changed
    // here.
    JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();
    // The type must be set on every call because one cached dialog serves all question kinds;
    // otherwise the previous call's type would carry over.
    getQuestionDialog().setType(OK_CANCEL);
    // Both getQuestionDialog() calls return the same instance only while the dialog parent stays
    // unchanged between them.
    boolean result = getQuestionDialog().doQuestion(internalTitle, subtitle, message);
    ApplicationMain.getInstance().setParentFrame(parentFrame);
    return result;
  } // doOkCancelQuestion()

  /**
   * Create a new Yes/No question
   * 
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   * @return <code>true</code> for yes, <code>false</code> for no
   */
  public static boolean doYesNoQuestion(String internalTitle, String subtitle, String message) {
    JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();
    getQuestionDialog().setType(JOptionPane.YES_NO_OPTION);
    boolean result = getQuestionDialog().doQuestion(internalTitle, subtitle, message);
    ApplicationMain.getInstance().setParentFrame(parentFrame);
    return result;
  } // doYesNoQuestion()

  /**
   * Create a new Yes/No question
   * 
   * @param internalTitle Internal title
   * @param subtitle Subtitle
   * @param message Message
   * @param module Module
   * @return <code>true</code> for yes, <code>false</code> for no
   */
  public static boolean doYesNoQuestion(String internalTitle, String subtitle, String message, ApplicationModule module) {
    JFrame parentFrame = ApplicationMain.getInstance().getParentFrame();
    getQuestionDialog().setType(JOptionPane.YES_NO_OPTION);
    // Same as the three-argument form, but passes the module on to doQuestion.
    boolean result = getQuestionDialog().doQuestion(internalTitle, subtitle, message, module);
    ApplicationMain.getInstance().setParentFrame(parentFrame);
    return result;
  } // doYesNoQuestion()

  public static ApplicationQuestionDialog getQuestionDialog() {
    ApplicationQuestionDialog questionDialog;
    Window parent = ApplicationMain.getInstance().getDialogParent();
    questionDialog = questionDialogs.get(parent);
    if (questionDialog == null) {
      if (parent instanceof JFrame) {
        questionDialog = new ApplicationQuestionDialog((JFrame) parent);
      } else {
        questionDialog = new ApplicationQuestionDialog((JDialog) parent);
      }
      questionDialogs.put(parent, questionDialog);
      releaseOnClose(parent, questionDialogs);
    }
    return questionDialog;
  }

  /**
   * <code>getMaximumWidth</code>
   * 
   * @see de.h17p.swing.QuestionDialog#getMaximumWidth()
   */
  @Override
  public int getMaximumWidth() {
    // Caps the dialog width at 450.
    return 450;
  } // getMaximumWidth()
}
