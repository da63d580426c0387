/*
 * Builds a mandator tree from configuration files read during construction, shows it as the
 * overview, and offers three menu actions for the selected mandator. Each action collects a file,
 * month or year through dialogs and fires an event. The analyzers registered in the constructor
 * handle those events. A ShowAnalyzeResultEvent brings the result back into the result panel and
 * refreshes the tree. The tree selection is the shared state: getSelectedMandator reads it, and
 * updateMenuItems runs on every selection change, so each action is enabled only for a mandator of
 * fitting type.
 */
package de.h17p.bmas.timesheet;

import de.h17p.application.io.ApplicationFileFilter;
import de.h17p.application.io.FileService;
import de.h17p.event.EventController;
import de.h17p.module.ApplicationModule;
import de.h17p.module.ModuleInfo;
import de.h17p.resource.Properties;
import de.h17p.swing.Tree;
import de.h17p.swing.event.MenuEventObject;
import de.h17p.timesheet.ExcelAnalyzer;
import de.h17p.timesheet.MailAnalyzer;
import de.h17p.timesheet.TimeSheetAnalyzerConfiguration;
import de.h17p.timesheet.conclusion.YearlyConclusion;
import de.h17p.timesheet.event.AnalyzeExcelTimeSheetEvent;
import de.h17p.timesheet.event.AnalyzeMailTimeSheetEvent;
import de.h17p.timesheet.event.CreateYearlyConclusionEvent;
import de.h17p.timesheet.event.ShowAnalyzeResultEvent;
import de.h17p.timesheet.gui.AnalyzeResultPanel;
import de.h17p.timesheet.gui.SelectMonthDialog;
import de.h17p.timesheet.gui.SelectYearDialog;
import de.h17p.timesheet.model.MandatorTreeModel;
import de.h17p.timesheet.types.HolidayInfo;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.MandatorType;
import de.h17p.timesheet.types.TimeSheetAnalyzer;
import de.h17p.util.ConfigurationParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * The BMAS time-sheet module. The overview is the tree of the configured mandators, the main
 * window shows the result of the last analysis, and the menu "Stundenzettel" starts the analyses
 * of the selected mandator.
 */
public class BMASTimeSheetModule extends ApplicationModule {
	private static final Logger LOG = Logger.getLogger(BMASTimeSheetModule.class.getName());

	/** Folder of the configuration files in the working directory, beside the data folder. */
	private static final String CONFIGURATION_FOLDER = "Stundenzettel";
	private static final String CONFIGURATION_FILE = "Mandanten.xml";
	private static final String HOLIDAYS_FILE = "Feiertage.xml";
	/**
	 * Name of the properties resource loaded through the class loader in loadConfiguration and
	 * handed to both the holiday parser and the mandator configuration.
	 */
	private static final String ELEMENT_CLASSES = "de.h17p.bmas.timesheet.properties.elements";

	private static final String MENU = "menu.timesheet";
	/**
	 * First entry is the parent menu key, second the item key; the same array identifies the item
	 * in addMenuItem and in setMenuItemEnabled.
	 */
	private static final String[] MENU_ANALYZE_EXCEL = { MENU, "menu.timesheet.analyze.excel" };
	private static final String[] MENU_ANALYZE_MAIL = { MENU, "menu.timesheet.analyze.mail" };
	private static final String[] MENU_YEARLY_CONCLUSION = { MENU, "menu.timesheet.yearly.conclusion" };

	/**
	 * Initialized at declaration, so it already exists when the constructor calls
	 * loadConfiguration, which may write an error message into it.
	 */
	private final AnalyzeResultPanel resultPanel = new AnalyzeResultPanel();
	/**
	 * Set by loadConfiguration and reused as the start folder of the Excel file dialog.
	 */
	private File configurationFolder;
	private MandatorTreeModel treeModel;
	private Tree<MandatorTreeModel> tree;
	private JScrollPane overview;

	// public: ModuleFactory looks the constructor up with getConstructor
	public BMASTimeSheetModule(ModuleInfo moduleInfo, Properties configuration, String modulePackagePrefix) {
		super(moduleInfo, configuration, modulePackagePrefix);
		// Must run after super and before the tree is built, because loadConfiguration also sets
		// configurationFolder.
		treeModel = new MandatorTreeModel(loadConfiguration());
		tree = new Tree<MandatorTreeModel>(treeModel);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeSelectionListener(event -> updateMenuItems());
		overview = new JScrollPane(tree);

		EventController.register(new ExcelAnalyzer(this), AnalyzeExcelTimeSheetEvent.class);
		EventController.register(new MailAnalyzer(this), AnalyzeMailTimeSheetEvent.class);
		EventController.register(new YearlyConclusion(this), CreateYearlyConclusionEvent.class);
		// Result events of the analyzers come back through this executer into the result panel of
		// this module.
		EventController.register(event -> showAnalyzeResult((ShowAnalyzeResultEvent) event), ShowAnalyzeResultEvent.class);

		addMenuItem(MENU_ANALYZE_EXCEL, null, new AnalyzeExcelMenuEvent(), -1, event -> analyzeExcelTimeSheet());
		addMenuItem(MENU_ANALYZE_MAIL, null, new AnalyzeMailMenuEvent(), -1, event -> analyzeMailTimeSheets());
		addMenuItem(MENU_YEARLY_CONCLUSION, null, new YearlyConclusionMenuEvent(), -1, event -> createYearlyConclusion());
		tree.expandAll();
		// The first mandator is selected, so its menu items are ready.
		tree.setSelectionRow(0);
		// Called explicitly because an empty tree makes setSelectionRow(0) select nothing and fire
		// no selection event, so all three items are disabled here.
		updateMenuItems();
	}

	@Override
	public JComponent getMainWindow() {
		return resultPanel;
	}

	@Override
	public JComponent getOverviewWindow() {
		return overview;
	}

	/**
	 * Rereads the conclusion files shown in the tree; the selection stays.
	 */
	@Override
	public void refresh() {
		// The selection is saved before the model refresh and set again after expandAll, so the
		// same mandator stays selected.
		TreePath selection = tree.getSelectionPath();
		treeModel.refresh();
		tree.expandAll();
		tree.setSelectionPath(selection);
	}

	/**
	 * Mandators and holidays from the configuration folder; on a failure no mandator, and the
	 * main window tells why.
	 */
	private TimeSheetAnalyzer loadConfiguration() {
		// Relative to the working directory, made absolute so the log message shows the full path.
		configurationFolder = new File(CONFIGURATION_FOLDER).getAbsoluteFile();
		Properties elementClasses = new Properties(ELEMENT_CLASSES, getClass().getClassLoader());
		// Both streams are closed when the block ends. Holidays are parsed first because the
		// mandator configuration needs the HolidayInfo.
		try (InputStream holidays = new FileInputStream(new File(configurationFolder, HOLIDAYS_FILE));
				InputStream mandators = new FileInputStream(new File(configurationFolder, CONFIGURATION_FILE))) {
			HolidayInfo holidayInfo = new ConfigurationParser<HolidayInfo>(elementClasses).parse(holidays, HolidayInfo.class);
			return new TimeSheetAnalyzerConfiguration(mandators, holidayInfo, elementClasses).getMandators();
		} catch (Exception e) {
			// Any exception, including a missing file, ends here; the panel message joins the
			// translated text and the exception message.
			LOG.log(Level.SEVERE, "The configuration in " + configurationFolder + " could not be read", e);
			resultPanel.setMessage(getTranslation("configuration.error") + " " + e.getMessage());
			return new TimeSheetAnalyzer();
		}
	}

	private void showAnalyzeResult(ShowAnalyzeResultEvent event) {
		resultPanel.showResult(event);
		// The tree is refreshed after the result is shown so that it rereads the files the
		// analysis produced.
		refresh();
	}

	private Mandator getSelectedMandator() {
		TreePath path = tree.getSelectionPath();
		// Component 0 is the hidden root and component 1 the mandator, so selecting a deeper node
		// still yields its mandator; the result is null with no selection or only the root.
		return path == null || path.getPathCount() < 2 ? null : (Mandator) path.getPathComponent(1);
	}

	/**
	 * The analyses need a selected mandator; its type tells whether its time sheets come as Excel
	 * file or by mail.
	 */
	private void updateMenuItems() {
		Mandator mandator = getSelectedMandator();
		// Excel is enabled for every type other than MAIL and mail only for MAIL, so at most one
		// of the two is enabled; a MAIL mandator enables the mail and yearly items.
		setMenuItemEnabled(MENU_ANALYZE_EXCEL, mandator != null && mandator.getMandatorType() != MandatorType.MAIL);
		setMenuItemEnabled(MENU_ANALYZE_MAIL, mandator != null && mandator.getMandatorType() == MandatorType.MAIL);
		setMenuItemEnabled(MENU_YEARLY_CONCLUSION, mandator != null);
	}

	private void analyzeExcelTimeSheet() {
		Mandator mandator = getSelectedMandator();
		// The dialog starts in the configuration folder; a null result means cancel and nothing is
		// fired.
		File timeSheet = FileService.selectFile(configurationFolder, new ApplicationFileFilter[] { new TimeSheetFileFilter() },
				getTranslation("select.timesheet.title"), getTranslation("select.timesheet.subtitle"));
		if (timeSheet != null) {
			// Preset with the current date; cancelling the month dialog also fires nothing.
			Calendar month = new SelectMonthDialog(this).selectMonth(new GregorianCalendar());
			if (month != null) {
				EventController.fire(new AnalyzeExcelTimeSheetEvent(this, mandator, timeSheet, month));
			}
		}
	}

	private void analyzeMailTimeSheets() {
		Mandator mandator = getSelectedMandator();
		// Mail analysis needs no file, only the month.
		Calendar month = new SelectMonthDialog(this).selectMonth(new GregorianCalendar());
		if (month != null) {
			EventController.fire(new AnalyzeMailTimeSheetEvent(this, mandator, month));
		}
	}

	private void createYearlyConclusion() {
		Mandator mandator = getSelectedMandator();
		Calendar year = new SelectYearDialog(this).selectYear();
		if (year != null) {
			// Unlike the two analysis events, this event takes the year before the mandator.
			EventController.fire(new CreateYearlyConclusionEvent(this, year, mandator));
		}
	}

	/** Menu event of "Excel-Stundenzettel auswerten". */
	private static class AnalyzeExcelMenuEvent extends MenuEventObject {
	}

	/** Menu event of "Stundenzettel aus Mails auswerten". */
	private static class AnalyzeMailMenuEvent extends MenuEventObject {
	}

	/** Menu event of "Jahreszusammenfassung". */
	private static class YearlyConclusionMenuEvent extends MenuEventObject {
	}

	/** The Excel 97 (.xls) files the analysis reads. */
	private static class TimeSheetFileFilter extends ApplicationFileFilter {
		@Override
		public String getDefaultExtension() {
			return ".xls";
		}

		@Override
		public boolean accept(File file) {
			// Directories are accepted so the dialog can navigate; the check ignores case, so
			// "DATA.XLS" passes, while ".xlsx" does not.
			return file.isDirectory() || file.getName().toLowerCase().endsWith(".xls");
		}

		@Override
		public String getDescription() {
			return "Excel-Stundenzettel (*.xls)";
		}
	}
}
