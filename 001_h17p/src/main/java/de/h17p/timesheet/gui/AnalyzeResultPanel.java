package de.h17p.timesheet.gui;

import de.h17p.timesheet.event.ShowAnalyzeResultEvent;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Shows the result of an analysis: one tab per sheet of the monthly conclusion and one with the
 * DATEV CSV.
 */
public class AnalyzeResultPanel extends JPanel {

	private final JLabel title = new JLabel("Noch keine Auswertung.");
	private final JTabbedPane tabs = new JTabbedPane();

	public AnalyzeResultPanel() {
		super(new BorderLayout());
		add(title, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
	}

	public void setMessage(String message) {
		title.setText(message);
	}

	/**
	 * Shows the conclusion and the CSV of the event; a file that can't be read is named in the
	 * title.
	 */
	public void showResult(ShowAnalyzeResultEvent event) {
		tabs.removeAll();
		try (InputStream in = new FileInputStream(event.getConclusionFile())) {
			HSSFWorkbook workbook = new HSSFWorkbook(in);
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			for (Sheet sheet : workbook) {
				tabs.addTab(sheet.getSheetName(), new JScrollPane(createTable(sheet, evaluator)));
			}
			JTextArea csv = new JTextArea(new String(Files.readAllBytes(event.getCsvFile().toPath())));
			csv.setEditable(false);
			tabs.addTab("DATEV-CSV", new JScrollPane(csv));
			title.setText("Auswertung " + event.getConclusionFile().getAbsolutePath() + ", " + event.getCsvFile().getName());
		} catch (IOException e) {
			title.setText("Die Auswertung kann nicht gelesen werden: " + e.getMessage());
		}
	}

	/**
	 * The formatted cell texts of the sheet; the columns are named A, B, C... as in Excel.
	 */
	private JTable createTable(Sheet sheet, FormulaEvaluator evaluator) {
		DataFormatter formatter = new DataFormatter();
		int columns = 0;
		for (Row row : sheet) {
			columns = Math.max(columns, row.getLastCellNum());
		}
		DefaultTableModel model = new DefaultTableModel(sheet.getLastRowNum() + 1, columns);
		for (Row row : sheet) {
			for (Cell cell : row) {
				model.setValueAt(formatter.formatCellValue(cell, evaluator), row.getRowNum(), cell.getColumnIndex());
			}
		}
		JTable table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setDefaultEditor(Object.class, null);
		return table;
	}
}
