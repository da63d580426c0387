package de.h17p.swing;

import de.h17p.resource.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Dialog base of the framework: a header with internal title, subtitle and logo, a body and a bar
 * with the OK and cancel buttons, sized between {@link #getMinimumWidth()}/{@link #getMinimumHeight()}
 * and {@link #getMaximumWidth()} when shown. {@link #setLayout}, {@link #add} and {@link #setBorder} act on
 * the body, so subclasses build their content as in a plain dialog. {@link #showDialog()} returns
 * {@link #OK} when the dialog was closed with OK (subject to {@link #doOnOk()}), otherwise
 * {@link #CANCEL}; Enter means OK, Escape and closing the window mean cancel.
 * <p>
 * Types: {@link #OK_CANCEL} (3), {@link #INFO} (2, an OK button only) and {@link #YES_NO} (0). The
 * button texts come from the {@link #translator} (bundle {@value #TRANSLATIONS}, keys
 * <code>ok</code>, <code>cancel</code>, <code>yes</code>, <code>no</code>) and follow
 * {@link #setLocale(Locale)}.
 */
public class ModalDialog extends JDialog {

	public static final int YES_NO = 0;
	public static final int INFO = 2;
	public static final int OK_CANCEL = 3;

	public static final int OK = 1;
	public static final int CANCEL = 0;

	/** The bundle of the button texts. */
	public static final String TRANSLATIONS = "de.h17p.swing.modaldialog";

	/** Translates the button texts; set before any subclass code runs. */
	protected Translator translator;

	private final int type;
	private JPanel body;
	private JLabel internalTitleLabel;
	private JLabel subtitleLabel;
	private JLabel logoLabel;
	private JPanel buttonBar;
	private JButton okButton;
	private JButton cancelButton;
	private int result = CANCEL;

	/**
	 * @param owner the owner frame (may be null)
	 * @param title the window title
	 * @param internalTitle the title in the header
	 * @param subtitle the line below it
	 * @param logo the icon at the right of the header (may be null)
	 * @param type {@link #OK_CANCEL}, {@link #INFO} or {@link #YES_NO}
	 * @param headerHidden true to show no header
	 * @param modal whether the dialog blocks its owner
	 */
	public ModalDialog(Frame owner, String title, String internalTitle, String subtitle, Icon logo, int type,
	        boolean headerHidden, boolean modal) {
		super(owner, title, modal);
		this.type = type;
		createGui(internalTitle, subtitle, logo, headerHidden);
	}

	public ModalDialog(Frame owner, String title, String internalTitle, String subtitle, Icon logo, int type,
	        boolean headerHidden) {
		this(owner, title, internalTitle, subtitle, logo, type, headerHidden, true);
	}

	public ModalDialog(Dialog owner, String title, String internalTitle, String subtitle, Icon logo, int type,
	        boolean headerHidden) {
		super(owner, title, true);
		this.type = type;
		createGui(internalTitle, subtitle, logo, headerHidden);
	}

	public ModalDialog(JFrame owner, String title, String internalTitle, String subtitle, Icon logo, int type) {
		this((Frame) owner, title, internalTitle, subtitle, logo, type, false, true);
	}

	public ModalDialog(JDialog owner, String title, String internalTitle, String subtitle, Icon logo, int type) {
		this((Dialog) owner, title, internalTitle, subtitle, logo, type, false);
	}

	// ------------------------------------------------------------------------------------------
	// showing and closing
	// ------------------------------------------------------------------------------------------

	/**
	 * Packs the dialog (not wider than {@link #getMaximumWidth()}), centres it on its owner and
	 * shows it.
	 *
	 * @return {@link #OK} or {@link #CANCEL}; for a dialog that isn't modal, {@link #CANCEL} at once
	 */
	public int showDialog() {
		updateGui(true, true, true);
		return showDialogNoGuiUpdate();
	}

	/**
	 * Shows the dialog as it is, without packing or moving it.
	 */
	public int showDialogNoGuiUpdate() {
		result = CANCEL;
		if (okButton.isVisible()) {
			getRootPane().setDefaultButton(okButton);
		}
		setVisible(true);
		return result;
	}

	/**
	 * Brings the dialog to at least {@link #getMinimumWidth()} x {@link #getMinimumHeight()}.
	 *
	 * @param pack pack the dialog to its preferred size
	 * @param center centre it on its owner
	 * @param limitWidth keep it within {@link #getMaximumWidth()}
	 */
	public void updateGui(boolean pack, boolean center, boolean limitWidth) {
		if (pack) {
			pack();
		}
		if (limitWidth && getWidth() > getMaximumWidth()) {
			setSize(getMaximumWidth(), getHeight());
			validate();
			// The body may need more height at the smaller width.
			setSize(getMaximumWidth(), Math.max(getHeight(), getPreferredSize().height));
		}
		setSize(Math.max(getWidth(), getMinimumWidth()), Math.max(getHeight(), getMinimumHeight()));
		if (center) {
			setLocationRelativeTo(getOwner());
		}
	}

	/**
	 * The narrowest the dialog gets when shown; subclasses widen it.
	 */
	public int getMinimumWidth() {
		return 0;
	}

	/**
	 * The lowest the dialog gets when shown; subclasses raise it.
	 */
	public int getMinimumHeight() {
		return 0;
	}

	/**
	 * The widest the dialog gets when shown; subclasses narrow it.
	 */
	public int getMaximumWidth() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Closes the dialog with OK if {@link #doOnOk()} agrees.
	 */
	public void okDialog() {
		if (doOnOk()) {
			result = OK;
			setVisible(false);
		}
	}

	/**
	 * Closes the dialog with cancel if {@link #doOnCancel()} agrees.
	 */
	public void cancelDialog() {
		if (doOnCancel()) {
			result = CANCEL;
			setVisible(false);
		}
	}

	/**
	 * Hook before the dialog closes with OK: false keeps it open.
	 */
	protected boolean doOnOk() {
		return true;
	}

	/**
	 * Hook before the dialog closes with cancel: false keeps it open.
	 */
	protected boolean doOnCancel() {
		return true;
	}

	// ------------------------------------------------------------------------------------------
	// header and buttons
	// ------------------------------------------------------------------------------------------

	public void setInternalTitle(String internalTitle) {
		internalTitleLabel.setText(internalTitle);
	}

	public void setSubtitle(String subtitle) {
		subtitleLabel.setText(subtitle);
	}

	public void setTitleLogo(Icon logo) {
		logoLabel.setIcon(logo);
	}

	public void setOkButtonEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	public void setOkButtonText(String text) {
		okButton.setText(text);
	}

	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}

	/**
	 * Adds a button to the button bar at the given index (at the end if the index is past it).
	 */
	public void addButton(AbstractButton button, int index) {
		buttonBar.add(button, Math.min(Math.max(index, 0), buttonBar.getComponentCount()));
		buttonBar.revalidate();
	}

	/**
	 * Inserts a button at the given index of the button bar.
	 */
	public void insertButton(AbstractButton button, int index) {
		addButton(button, index);
	}

	public void removeButton(AbstractButton button) {
		buttonBar.remove(button);
		buttonBar.revalidate();
	}

	/**
	 * Relabels the buttons for the locale (see the class comment).
	 */
	@Override
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		// JDialog calls this from its constructor, before the fields exist.
		if (translator != null) {
			translator.setLocale(locale);
			labelButtons();
		}
	}

	// ------------------------------------------------------------------------------------------
	// the body takes the content
	// ------------------------------------------------------------------------------------------

	/**
	 * The body panel, once the dialog is built; what is added to the dialog goes there.
	 */
	@Override
	public Container getContentPane() {
		return body != null ? body : super.getContentPane();
	}

	@Override
	public void setLayout(LayoutManager manager) {
		if (body != null) {
			body.setLayout(manager);
		} else {
			super.setLayout(manager);
		}
	}

	/**
	 * The border of the body (a dialog has none of its own).
	 */
	public void setBorder(Border border) {
		body.setBorder(border);
	}

	private void createGui(String internalTitle, String subtitle, Icon logo, boolean headerHidden) {
		translator = new Translator(TRANSLATIONS, getLocale(), ModalDialog.class.getClassLoader());

		JPanel frame = new JPanel(new BorderLayout());

		JPanel header = new JPanel(new BorderLayout(10, 0));
		header.setBackground(Color.WHITE);
		header.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
		        new EmptyBorder(8, 10, 8, 10)));
		JPanel titles = new JPanel(new BorderLayout(0, 4));
		titles.setOpaque(false);
		internalTitleLabel = new JLabel(internalTitle);
		Font font = UIManager.getFont("Label.font");
		internalTitleLabel.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 2));
		subtitleLabel = new JLabel(subtitle);
		subtitleLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
		titles.add(internalTitleLabel, BorderLayout.NORTH);
		titles.add(subtitleLabel, BorderLayout.CENTER);
		header.add(titles, BorderLayout.CENTER);
		logoLabel = new JLabel(logo);
		header.add(logoLabel, BorderLayout.EAST);
		header.setVisible(!headerHidden);
		frame.add(header, BorderLayout.NORTH);

		body = new JPanel(new BorderLayout());
		frame.add(body, BorderLayout.CENTER);

		JPanel south = new JPanel(new BorderLayout());
		south.add(new JSeparator(), BorderLayout.NORTH);
		buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton();
		okButton.addActionListener(e -> okDialog());
		cancelButton = new JButton();
		cancelButton.addActionListener(e -> cancelDialog());
		buttonBar.add(okButton);
		buttonBar.add(cancelButton);
		cancelButton.setVisible(type != INFO);
		south.add(buttonBar, BorderLayout.CENTER);
		frame.add(south, BorderLayout.SOUTH);
		labelButtons();

		super.setContentPane(frame);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelDialog();
			}
		});
		getRootPane().registerKeyboardAction(e -> cancelDialog(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		        JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void labelButtons() {
		boolean yesNo = type == YES_NO;
		okButton.setText(translator.getTranslation(yesNo ? "yes" : "ok", yesNo ? "Ja" : "OK"));
		cancelButton.setText(translator.getTranslation(yesNo ? "no" : "cancel", yesNo ? "Nein" : "Abbrechen"));
	}

	/**
	 * Removes the dialog cached for parent from dialogs and disposes it once parent is closed. A
	 * null parent keeps its dialog.
	 */
	public static void releaseOnClose(Window parent, final Map<Window, ? extends Window> dialogs) {
		if (parent != null) {
			parent.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					Window cached = dialogs.remove(e.getWindow());
					if (cached != null) {
						cached.dispose();
					}
					e.getWindow().removeWindowListener(this);
				}
			});
		}
	}
}
