package de.h17p.bmas.timesheet;

import static de.h17p.application.JobDriver.find;
import static de.h17p.application.JobDriver.item;
import static de.h17p.application.JobDriver.onEdt;
import static de.h17p.application.JobDriver.report;
import static de.h17p.application.JobDriver.startProgram;
import static de.h17p.application.JobDriver.waitFor;

import de.h17p.application.ApplicationMain;
import de.h17p.application.io.ApplicationFileChooser;
import de.h17p.swing.ModalDialog;
import de.h17p.timesheet.gui.SelectMonthDialog;
import de.h17p.timesheet.gui.SelectYearDialog;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Starts the program as shipped ({@link ApplicationMain#main}) in the working directory of its
 * JVM and runs the time-sheet jobs through the menu "Stundenzettel", answering the dialogs as a
 * user would: two Excel time sheets, the yearly conclusion, the mails of November. What it sees goes to the file named by the system property <code>jobs.results</code>,
 * one <code>key=value</code> a line.
 * <p>
 * Arguments: the November and the December time sheet, the folder to copy the results to, the
 * year.
 */
public class TimeSheetJobDriver {

	public static void main(String[] args) throws Exception {
		JFrame frame = startProgram();
		BMASTimeSheetModule module = (BMASTimeSheetModule) ApplicationMain.getInstance().getActiveModule();
		JTree tree = (JTree) ((JScrollPane) module.getOverviewPanel()).getViewport().getView();
		report("tree", onEdt(() -> rows(tree)));

		File out = new File(args[2]);
		analyze(frame, module, "menu.timesheet.analyze.excel", new File(args[0]), 10, out);
		analyze(frame, module, "menu.timesheet.analyze.excel", new File(args[1]), 11, out);
		report("tree", onEdt(() -> rows(tree)));

		// yearly conclusion of both months
		SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), "menu.timesheet.yearly.conclusion").doClick());
		answer(SelectYearDialog.class, d -> true, d -> find(d, JComboBox.class, c -> true).setSelectedItem(args[3]));
		File data = new File("Stundenzettel/Daten/20135").getAbsoluteFile();
		answer(ApplicationFileChooser.class, d -> true, d -> {
			JFileChooser chooser = find(d, JFileChooser.class, c -> true);
			// the chooser lists folders, so the user can open another one
			if (!chooser.accept(data)) {
				throw new IllegalStateException("no folders listed");
			}
			chooser.setSelectedFiles(new File[] {
		        new File(data, "20135." + args[3] + "_11.zusammenfassung.xls"), new File(data, "20135." + args[3] + "_12.zusammenfassung.xls") });
		});
		File yearly = new File(data, "20135." + args[3] + ".xls");
		waitFor(() -> yearly.exists() ? yearly : null);
		report("yearly", yearly.getName());

		// the time sheets from mail of the mandator Musterdienst, November
		onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals("Musterdienst(20136)")) {
					tree.setSelectionRow(i);
				}
			}
			return null;
		});
		analyze(frame, module, "menu.timesheet.analyze.mail", null, 10, out);
		System.exit(0);
	}

	/**
	 * The menu item of an analysis: the time sheet (none for mails), the month (0 = January), the
	 * folder to copy to; reports the shown result.
	 */
	private static void analyze(JFrame frame, BMASTimeSheetModule module, String menuItem, File timeSheet, int month, File out)
	        throws Exception {
		String before = onEdt(() -> find((Container) module.getMainPanel(), JLabel.class, l -> true).getText());
		SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), menuItem).doClick());
		if (timeSheet != null) {
			answer(ApplicationFileChooser.class, d -> mode(d) == JFileChooser.FILES_ONLY,
			        d -> find(d, JFileChooser.class, c -> true).setSelectedFile(timeSheet.getAbsoluteFile()));
		}
		answer(SelectMonthDialog.class, d -> true, d -> find(d, JComboBox.class, c -> true).setSelectedIndex(month));
		answer(ApplicationFileChooser.class, d -> mode(d) == JFileChooser.DIRECTORIES_ONLY,
		        d -> find(d, JFileChooser.class, c -> true).setSelectedFile(out.getAbsoluteFile()));
		String title = waitFor(() -> onEdt(() -> {
			String text = find((Container) module.getMainPanel(), JLabel.class, l -> true).getText();
			return text.equals(before) ? null : text;
		}));
		report("result", title);
		report("tabs", onEdt(() -> {
			JTabbedPane tabs = find((Container) module.getMainPanel(), JTabbedPane.class, t -> true);
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				titles.add(tabs.getTitleAt(i));
			}
			return String.join(",", titles);
		}));
	}

	/** Waits for a showing dialog of the type that passes the test, fills it in and presses OK. */
	private static <D extends ModalDialog> void answer(Class<D> type, Predicate<D> test, Consumer<D> fill) throws Exception {
		D dialog = waitFor(() -> onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
					return type.cast(window);
				}
			}
			return null;
		}));
		onEdt(() -> {
			fill.accept(dialog);
			dialog.okDialog();
			return null;
		});
	}

	private static int mode(ApplicationFileChooser chooser) {
		return find(chooser, JFileChooser.class, c -> true).getFileSelectionMode();
	}

	private static String rows(JTree tree) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tree.getRowCount(); i++) {
			rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
		}
		return String.join(",", rows);
	}
}
