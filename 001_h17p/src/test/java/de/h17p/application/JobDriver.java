/*
 * Drives the real program inside this JVM. startProgram calls ApplicationMain.main and polls until
 * the frame is visible; main then runs one scenario and exits with 0. The driver thread touches
 * Swing only through onEdt (invokeAndWait) or invokeLater, and uses waitFor to poll for state.
 * Modal dialogs are opened through open, which uses invokeLater, so the driver thread stays free
 * to find the showing window, check it and close it, and then take the opener's return value from
 * a CompletableFuture. report appends lines in call order, and the test relies on that order.
 */
package de.h17p.application;

import de.h17p.application.event.ShowStatusEvent;
import de.h17p.application.io.ApplicationFileChooser;
import de.h17p.application.io.ApplicationSaveFileChooser;
import de.h17p.application.io.FileService;
import de.h17p.application.menu.ApplicationMenu;
import de.h17p.event.EventController;
import de.h17p.gui.ApplicationInfoDialog;
import de.h17p.gui.ApplicationQuestionDialog;
import de.h17p.gui.SplashScreen;
import de.h17p.logging.JavaConsole;
import de.h17p.swing.ModalDialog;
import de.h17p.swing.MultiLineLabel;
import de.h17p.swing.QuestionDialog;
import de.h17p.swing.StatusBar;
import de.h17p.swing.StatusBarClock;
import de.h17p.swing.StatusBarSection;
import de.h17p.swing.filechooser.DirectoryListChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Runs the program in a JVM of its own, as {@link ApplicationMain#main} starts it, and then one
 * scenario of the job tests on it. What the scenario sees goes to the file named by the system
 * property <code>jobs.results</code>, one <code>key=value</code> a line.
 * <p>
 * Arguments: the scenario (<code>start</code>, <code>jobs</code> or <code>bounds</code>), then the
 * arguments of the program.
 */
public class JobDriver {

	/**
	 * 20 seconds: the limit for every waitFor poll and every wait for a dialog result, and the
	 * pause after the last Exit click.
	 */
	private static final long TIMEOUT = 20_000;

	public static void main(String[] args) throws Exception {
		// args[0] is the scenario, so args must not be empty; the remaining arguments go to the
		// program unchanged.
		String[] programArgs = new String[args.length - 1];
		System.arraycopy(args, 1, programArgs, 0, programArgs.length);
		JFrame frame = startProgram(programArgs);
		switch (args[0]) {
			case "start" -> start(frame);
			// Reads, on the EDT, the frame bounds the program restored from the saved settings.
			case "bounds" -> report("bounds", onEdt(() -> frame.getBounds()).toString());
			case "jobs" -> jobs(frame);
			default -> throw new IllegalArgumentException(args[0]);
		}
		// Reached after start and bounds, and after jobs if the program did not end the JVM
		// itself; in that case jobs has already reported alive=still.
		System.exit(0);
	}

	/** Starts the program with the arguments and waits until its main window shows. */
	public static JFrame startProgram(String... programArgs) throws Exception {
		// main may return before the frame exists; if the instance or frame is missing, waitFor
		// counts the resulting RuntimeException or null as not ready and polls again.
		ApplicationMain.main(programArgs);
		return waitFor(() -> {
			JFrame f = ApplicationMain.getInstance().getApplicationFrame();
			return f != null && f.isVisible() ? f : null;
		});
	}

	/** Appends a line to the results file. */
	public static synchronized void report(String key, String value) {
		// Append mode, and each call opens and closes the file; synchronized, so lines from
		// different threads don't mix.
		try (PrintWriter out = new PrintWriter(new FileWriter(System.getProperty("jobs.results"), true))) {
			// Newlines become '|' so each report stays one line: "a\nb" is written as "a|b".
			out.println(key + "=" + value.replace('\n', '|'));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// --------------------------------------------------------------------------------------------
	// scenarios
	// --------------------------------------------------------------------------------------------

	private static void start(JFrame frame) throws Exception {
		report("title", frame.getTitle());
		// read on the EDT, after the end of the start, which closes the splash
		report("splash", onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof SplashScreen) {
					JLabel version = find((SplashScreen) window, JLabel.class, l -> l.getText().startsWith("Version"));
					// "placed" when the label has been laid out (width > 0), "closed" when the
					// splash is hidden; "none" if no splash window is left.
					return version.getText() + (version.getWidth() > 0 ? " placed" : " unplaced") + (window.isVisible() ? " visible" : " closed");
				}
			}
			return "none";
		}));
		// The left side of the horizontal split must be the active module's overview panel, and
		// the right side its main panel.
		JSplitPane split = find(frame, JSplitPane.class, p -> p.getOrientation() == JSplitPane.HORIZONTAL_SPLIT);
		report("panels", String.valueOf(split.getLeftComponent() == ApplicationMain.getInstance().getActiveModule().getOverviewPanel()
		        && split.getRightComponent() == ApplicationMain.getInstance().getActiveModule().getMainPanel()));
		report("clock", find(frame, StatusBarClock.class, c -> true).getText());
		onEdt(() -> {
			EventController.fire(new ShowStatusEvent(frame, null, "Hallo", "status.messages"));
			return null;
		});
		StatusBar status = find(frame, StatusBar.class, s -> true);
		report("status", onEdt(() -> ((StatusBarSection) status.getComponent(0)).getText()));
	}

	private static void jobs(JFrame frame) throws Exception {
		JMenuBar menuBar = frame.getJMenuBar();

		// View > Refresh: menu, toolbar, F5
		onEdt(() -> {
			// The three ways to refresh. F5 is looked up in the root pane's input map, and its
			// action is called directly with a null event.
			item(menuBar, "menu.view.refresh").doClick();
			find(frame, AbstractButton.class, b -> "Aktualisieren (F5)".equals(b.getToolTipText())).doClick();
			Object key = frame.getRootPane().getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			        .get(KeyStroke.getKeyStroke("F5"));
			frame.getRootPane().getActionMap().get(key).actionPerformed(null);
			return null;
		});

		// Help > About
		dialog(() -> {
			item(menuBar, "menu.help.about").doClick();
			return null;
		}, ApplicationInfoDialog.class, d -> report("about", texts(d) + " | " + find(d, MultiLineLabel.class, l -> true).getText()),
		        ModalDialog::okDialog);

		// a module menu item running a transaction
		onEdt(() -> {
			item(menuBar, TestModule.RUN_ITEM[1]).doClick();
			return null;
		});
		// The main panel turns disabled while the transaction runs; counting down
		// TestModule.release then lets the module's work go on.
		waitFor(() -> TestModule.instance.getMainPanel().isEnabled() ? null : true);
		report("during", onEdt(() -> (frame.getCursor().getType() == Cursor.WAIT_CURSOR) + " " + menuBar.isEnabled()));
		TestModule.release.countDown();
		StatusBar status = find(frame, StatusBar.class, s -> true);
		// Polls until the status section shows text, which the test expects to be "work done".
		waitFor(() -> onEdt(() -> ((StatusBarSection) status.getComponent(0)).getText()).isEmpty() ? null : true);
		report("after", onEdt(() -> ((StatusBarSection) status.getComponent(0)).getText() + " "
		        + (frame.getCursor().getType() == Cursor.DEFAULT_CURSOR) + " " + TestModule.instance.getMainPanel().isEnabled()));

		// a transaction whose result can't be applied: the module hears of it, the GUI is enabled again
		CompletableFuture<String> failure = new CompletableFuture<String>();
		// doTransaction returns its data "work", and setTransactionResult throws; doErrorHandling
		// hands the exception's message to the future.
		onEdt(() -> {
			TestModule.instance.doTransaction(new ApplicationTransaction() {
				@Override
				public Object doTransaction(Object data) {
					return data;
				}

				@Override
				public void prepareTransaction() {
				}

				@Override
				public void setTransactionResult(Object result) {
					throw new IllegalStateException(result + " not applied");
				}

				@Override
				public String getDescription() {
					return "test";
				}

				@Override
				public boolean doErrorHandling(Throwable e) {
					failure.complete(e.getMessage());
					return true;
				}
			}, "work");
			return null;
		});
		// If the error handler was never called, "unreported" stands in after 5 seconds.
		report("resultFailed", failure.completeOnTimeout("unreported", 5, TimeUnit.SECONDS).get() + " "
		        + onEdt(() -> TestModule.instance.getMainPanel().isEnabled()));

		dialogs();

		// Java console (Ctrl+F3)
		Runnable toggle = () -> {
			Object key = frame.getRootPane().getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			        .get(KeyStroke.getKeyStroke("control F3"));
			frame.getRootPane().getActionMap().get(key).actionPerformed(null);
		};
		onEdt(() -> {
			toggle.run();
			return null;
		});
		report("console", onEdt(() -> String.valueOf(JavaConsole.getInstance().isVisible())));
		onEdt(() -> {
			toggle.run();
			return null;
		});
		report("console", onEdt(() -> String.valueOf(JavaConsole.getInstance().isVisible())));

		// File > Exit: the module vetoes the first time
		onEdt(() -> {
			// Set before Exit so that closing saves these bounds, which the bounds scenario then
			// checks.
			frame.setBounds(120, 110, 640, 420);
			// Runs inside onEdt, so this returns only after the first Exit has been handled and
			// refused.
			item(menuBar, "menu.file.exit").doClick();
			return null;
		});
		report("alive", "true");
		// invokeLater leaves the driver thread free while the program closes; if the JVM is still
		// alive after TIMEOUT, "still" is reported.
		SwingUtilities.invokeLater(() -> item(menuBar, "menu.file.exit").doClick());
		Thread.sleep(TIMEOUT);
		report("alive", "still");
	}

	private static void dialogs() throws Exception {
		report("info", String.valueOf(dialog(() -> {
			ApplicationInfoDialog.info("eine Info");
			return "closed";
		}, ApplicationInfoDialog.class,
		        d -> report("infoText", find(d, MultiLineLabel.class, l -> true).getText()), ModalDialog::okDialog)));
		report("error", String.valueOf(dialog(() -> {
			ApplicationInfoDialog.error("ein Fehler");
			return "closed";
		}, ApplicationInfoDialog.class,
		        d -> report("errorTitle", d.getTitle()), ModalDialog::okDialog)));
		report("yes", String.valueOf(dialog(() -> ApplicationQuestionDialog.doYesNoQuestion("Frage", "", "Ja?"),
		        QuestionDialog.class, d -> report("yesText", texts(d)), ModalDialog::okDialog)));
		report("no", String.valueOf(dialog(() -> ApplicationQuestionDialog.doYesNoQuestion("Frage", "", "Ja?"),
		        QuestionDialog.class, d -> {}, ModalDialog::cancelDialog)));

		File dir = new File(System.getProperty("jobs.files"));
		File a = new File(dir, "a.txt");
		File b = new File(dir, "b.txt");
		report("selectFile", name(dialog(() -> FileService.selectFile(dir, "Datei", "wählen"), ApplicationFileChooser.class,
		        d -> find(d, JFileChooser.class, c -> true).setSelectedFile(a), ModalDialog::okDialog)));
		File[] files = dialog(() -> FileService.selectFiles(dir, "Dateien", "wählen"), ApplicationFileChooser.class,
		        d -> find(d, JFileChooser.class, c -> true).setSelectedFiles(new File[] {a, b}), ModalDialog::okDialog);
		report("selectFiles", String.valueOf(files.length));
		// OK without any choice returns the folder that was preselected, sub1.
		report("selectFolder", name(dialog(() -> FileService.selectFolder(new File(dir, "sub1"), "Ordner", "intern", "wählen"),
		        ApplicationFileChooser.class, d -> {}, ModalDialog::okDialog)));
		report("fromList", name(dialog(() -> FileService.selectFolderFromList(dir, "Ordner", "intern", "wählen"),
		        DirectoryListChooser.class, d -> find(d, JList.class, l -> true).setSelectedIndex(1), ModalDialog::okDialog)));
		report("fromListCancel", name(dialog(() -> FileService.selectFolderFromList(dir, "Ordner", "intern", "wählen"),
		        DirectoryListChooser.class, d -> {}, ModalDialog::cancelDialog)));

		// save over an existing file: first "no" keeps the chooser open, then "yes"
		CompletableFuture<File> saved = open(() -> FileService.saveFile(a, null, "Speichern", "wohin", true));
		ApplicationSaveFileChooser chooser = waitForWindow(ApplicationSaveFileChooser.class);
		SwingUtilities.invokeLater(chooser::okDialog);
		QuestionDialog question = waitForWindow(QuestionDialog.class);
		report("overwriteQuestion", onEdt(() -> find(question, MultiLineLabel.class, l -> true).getText()));
		onEdt(() -> {
			// Answering no must leave the save chooser open.
			question.cancelDialog();
			return null;
		});
		report("chooserAfterNo", onEdt(() -> String.valueOf(chooser.isVisible())));
		// OK again brings the overwrite question back; answering yes lets saveFile return the
		// chosen file.
		SwingUtilities.invokeLater(chooser::okDialog);
		waitForWindow(QuestionDialog.class);
		onEdt(() -> {
			question.okDialog();
			return null;
		});
		report("saveFile", name(saved.get(TIMEOUT, TimeUnit.MILLISECONDS)));
	}

	// --------------------------------------------------------------------------------------------
	// helpers
	// --------------------------------------------------------------------------------------------

	/**
	 * Opens a modal dialog with opener on the EDT, waits until a window of the given class shows,
	 * looks at it with check, closes it with close and returns what opener returned.
	 */
	private static <T, D extends Window> T dialog(Callable<T> opener, Class<D> type, Consumer<D> check, Consumer<D> close)
	        throws Exception {
		// The opener blocks in the modal dialog's show, but modal dialogs keep handling events, so
		// onEdt still runs below.
		CompletableFuture<T> result = open(opener);
		D dialog = waitForWindow(type);
		onEdt(() -> {
			check.accept(dialog);
			close.accept(dialog);
			return null;
		});
		// The future completes only once close has ended the modal show.
		return result.get(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	/**
	 * Exceptions from opener go into the future, so get throws them wrapped in an
	 * ExecutionException.
	 */
	private static <T> CompletableFuture<T> open(Callable<T> opener) {
		CompletableFuture<T> result = new CompletableFuture<T>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(opener.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result;
	}

	private static <D extends Window> D waitForWindow(Class<D> type) throws Exception {
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Window.getWindows also lists windows closed earlier, so only a showing one
				// counts.
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			return null;
		});
	}

	/**
	 * Calls probe every 50 ms until it returns non-null. A RuntimeException counts as not ready,
	 * while checked exceptions end the wait. After TIMEOUT it throws IllegalStateException.
	 */
	public static <T> T waitFor(Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			try {
				T value = probe.call();
				if (value != null) {
					return value;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(50);
		}
		throw new IllegalStateException("timeout");
	}

	/**
	 * Runs task on the EDT and waits for it; must not be called from the EDT itself. The list
	 * carries the result, which may be null, out of the lambda. An exception is wrapped and comes
	 * back through invokeAndWait.
	 */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(task.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return result.get(0);
	}

	public static JMenuItem item(JMenuBar menuBar, String key) {
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			// Every menu must be an ApplicationMenu. The first menu whose item map has the key
			// wins; an unknown key throws.
			JMenuItem item = ((ApplicationMenu) menuBar.getMenu(i)).getItems().get(key);
			if (item != null) {
				return item;
			}
		}
		throw new IllegalArgumentException(key);
	}

	/**
	 * Depth-first in component order. Returns the first match or null, and does not search inside
	 * a match.
	 */
	public static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				C found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first; each label or button text is followed by a space, and buttons are not searched
	 * further. Buttons "Ja" and "Nein" next to each other give "Ja Nein ".
	 */
	private static String texts(Container root) {
		StringBuilder texts = new StringBuilder();
		for (Component child : root.getComponents()) {
			if (child instanceof JLabel || child instanceof AbstractButton) {
				texts.append(child instanceof AbstractButton ? ((AbstractButton) child).getText() : ((JLabel) child).getText()).append(' ');
			} else if (child instanceof Container) {
				texts.append(texts((Container) child));
			}
		}
		return texts.toString();
	}

	private static String name(File file) {
		// A cancelled chooser's null is reported as "null".
		return file == null ? "null" : file.getName();
	}
}
