package de.h17p.swing;

import de.h17p.module.ApplicationModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This dialog shows a question string and 2 buttons (yes- and no- button).
 */
public class QuestionDialog extends ModalDialog {

    /**
     * Use this type to show two buttons (yes and no).
     */
    public final static int YES_NO = 0;

    private MultiLineLabel questionLabel;

    /**
     * Type of the dialog (one of YES_NO).
     */
    private int type;

    private MessageTextPane additionalInfo;

    private JScrollPane messagePane;

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent dialog (modality)
     * @param type the type of the dialog (one of YES_NO)
     */
    public QuestionDialog(JDialog owner, int type) {
        super(owner, " ", " ", " ", DialogIcons.questionBigIcon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent frame (modality)
     * @param type the type of the dialog (one of YES_NO)
     */
    public QuestionDialog(JFrame owner, int type) {
        super(owner, " ", " ", " ", DialogIcons.questionBigIcon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent dialog (modality)
     * @param type the type of the dialog (one of YES_NO)
     * @param icon the icon of the dialog
     */
    public QuestionDialog(JDialog owner, int type, Icon icon) {
        super(owner, " ", " ", " ", icon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent dialog (modality)
     * @param title the title of the dialog
     * @param internalTitle
     * @param subtitle
     * @param type the type of the dialog (one of YES_NO)
     * @param icon the icon of the dialog
     */
    public QuestionDialog(JDialog owner, String title, String internalTitle, String subtitle, int type, Icon icon) {
        super(owner, title, internalTitle, subtitle,
              icon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent frame (modality)
     * @param type the type of the dialog (one of YES_NO)
     * @param icon the icon of the dialog
     */
    public QuestionDialog(JFrame owner, int type, Icon icon) {
        super(owner, " ", " ", " ", icon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent dialog (modality)
     * @param title the title of the dialog
     * @param type the type of the dialog (one of YES_NO)
     * @param icon the icon of the dialog
     */
    public QuestionDialog(JDialog owner, String title, int type, Icon icon) {
        super(owner, title, " ", " ", icon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent frame (modality)
     * @param title the title of the dialog
     * @param type the type of the dialog (one of YES_NO)
     * @param icon the icon of the dialog
     */
    public QuestionDialog(JFrame owner, String title, int type, Icon icon) {
        super(owner, title, " ", " ", icon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Constructs a question dialog.
     *
     * @param owner the parent frame (modality)
     * @param title the title of the dialog
     * @param internalTitle
     * @param subtitle
     * @param type the type of the dialog (one of YES_NO)
     * @param icon the icon of the dialog
     */
    public QuestionDialog(JFrame owner, String title, String internalTitle, String subtitle, int type, Icon icon) {
        super(owner, title, internalTitle, subtitle,
              icon, OK_CANCEL);
        initialize(type);
    }

    /**
     * Shows the dialog with given message (dialog shows no message list).
     *
     * @param question
     *            Message to be shown in dialog
     *
     * @return true if user closed dialog pressing yes (false otherwise).
     */
    public boolean doQuestion(String question) {
        questionLabel.setText(question);
        // Hides the message list so pack sizes the dialog for the question alone.
        messagePane.setVisible(false);
        pack();
        // A showDialog result of OK counts as yes. Any other value counts as no.
        return showDialog() == OK;
    }

    /**
     * Use this method to get translation of dialog before dialog is shown.
     * <p>
     * Using this method, all string parameters are translated by given module, thereafter the method
     * doQuestion(String, String, String) is called.
     * 
     * @param internalTitle Title shown on left top of dialog (is translated)
     * @param subTitle Subtitle showed in dialog statusbar (is translated)
     * @param question Message to be shown in dialog (is translated)
     * @param module Module used for translation
     * 
     * @return true if user closed dialog pressing yes (false otherwise).
     */
    public boolean doQuestion(String internalTitle, String subTitle, String question,
            ApplicationModule module) {
        // All three strings are translated before the dialog is shown.
        return doQuestion(module.getTranslation(internalTitle), module.getTranslation(subTitle),
                module.getTranslation(question));
    }

    /**
     * Shows the dialog with title given by internalTitle and given message (dialog shows no message list).
     *
     * @param internalTitle Title shown on left top of dialog
     * @param subTitle Subtitle showed in dialog statusbar
     * @param question Message to be shown in dialog
     *
     * @return true if user closed dialog pressing yes (false otherwise).
     */
    public boolean doQuestion(String internalTitle, String subTitle, String question) {
        questionLabel.setText(question);
        messagePane.setVisible(false);
        // Packs again after the titles are set, because they can change the needed size.
        pack();
        setInternalTitle(internalTitle);
        setSubtitle(subTitle);
        pack();
        return showDialog() == OK;
    }

    /**
     * Shows the dialog with given message.
     *
     * @param question Message to be shown in dialog shown above scrollable message list
     * @param messages List of messages to show below question
     *
     * @return true if user closed dialog pressing yes (false otherwise).
     */
    public boolean doQuestion(String question, ArrayList<Message> messages) {
        questionLabel.setText(question);
        messagePane.setVisible(true);
        // Messages are appended to whatever the pane already holds. The pane is not cleared here.
        for (Message message : messages) {
            additionalInfo.appendMessage(message);
        }
        pack();
        return showDialog() == OK;
    }

    /**
     * Shows the dialog with title given by internalTitle and given message. Dialog shows also the
     * given messages below the question.
     *
     * @param internalTitle Title shown on left top of dialog
     * @param subTitle Subtitle showed in dialog statusbar
     * @param question Message to be shown in dialog shown above scrollable message list
     * @param messages List of messages to show below question
     *
     * @return true if user closed dialog pressing yes (false otherwise).
     */
    public boolean doQuestion(String internalTitle, String subTitle, String question,
            ArrayList<Message> messages) {
        questionLabel.setText(question);
        messagePane.setVisible(true);
        for (Message message : messages) {
            additionalInfo.appendMessage(message);
        }
        pack();
        setInternalTitle(internalTitle);
        setSubtitle(subTitle);
        pack();
        return showDialog() == OK;
    }

    /**
     * Sets the question of the dialog.
     *
     * @param question the question
     */
    public void setQuestion(String question) {
        questionLabel.setText(question);
        // Revalidates because the new text can change the number of label lines.
        validate();
    }

    /**
     * Sets the foreground color of the dialog text.
     *
     * @param foreground the foreground color of the dialog text
     */
    public void setQuestionForeground(Color foreground) {
        questionLabel.setForeground(foreground);
    }

    public void setQuestionFont(Font font) {
        questionLabel.setFont(font);
    }

    /**
     * Sets the locale of the translator and translates the button texts according to the dialog type.
     */
    @Override
    public void setLocale(Locale locale) {
        // Only acts when a translator is set. It relabels the buttons using the type stored by
        // initialize.
        if (translator != null) {
            translator.setLocale(locale);
            if (type == YES_NO) {
                setOkButtonText(translator.getTranslation("yes"));
                setCancelButtonText(translator.getTranslation("no"));
            }
            else if (type == OK_CANCEL) {
                setOkButtonText(translator.getTranslation("ok"));
                setCancelButtonText(translator.getTranslation("cancel"));
            }
        }
    }

    /**
     * Sets the button texts according to the given type of the dialog.
     *
     * @param type the type of dialog (one of YES_NO)
     */
    public void setType(int type) {
        // Relabels the buttons only and does not store the type. Unlike setLocale, it needs
        // translator to be set.
        if (type == YES_NO) {
            setOkButtonText(translator.getTranslation("yes"));
            setCancelButtonText(translator.getTranslation("no"));
        }
        else if (type == OK_CANCEL) {
            setOkButtonText(translator.getTranslation("ok"));
            setCancelButtonText(translator.getTranslation("cancel"));
        }
    }

    /**
     * Sets the vertical alignment of the question text.
     *
     * @param verticalAlignment the vertical alignment of the question text
     */
    public void setVerticalAlignment(int verticalAlignment) {
        questionLabel.setVerticalAlignment(verticalAlignment);
    }

    /**
     * Sets the line height of the question text.
     *
     * @param lineHeight line height of the question text
     */
    public void setQuestionLineHeight(int lineHeight) {
        questionLabel.setLineHeight(lineHeight);
    }

    private void initialize(int type) {
        // The type is stored before the GUI is built so that later setLocale calls choose the same
        // button texts.
        this.type = type;
        createGui();
        setType(type);
    }

    private void createGui() {
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(15, 10, 15, 10));
        // The question wraps at 300 px.
        questionLabel = new MultiLineLabel("", "\n", 300);
        questionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        questionLabel.setVerticalAlignment(SwingConstants.TOP);
        // The question sits at the top, and the message pane in the centre takes the remaining
        // space.
        add(questionLabel, BorderLayout.NORTH);
        additionalInfo = new MessageTextPane("");
        // Transparent and given the dialog background so the message tree blends into the dialog.
        additionalInfo.setOpaque(false);
        additionalInfo.setAlignmentX(LEFT_ALIGNMENT);
        additionalInfo.setBorder(new EmptyBorder(15, 15, 15, 15));
        additionalInfo.setBackground(getBackground());
        // MessageTextPane is itself a JScrollPane and is wrapped here in another one.
        messagePane = new JScrollPane(additionalInfo, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(messagePane, BorderLayout.CENTER);
    }

}
