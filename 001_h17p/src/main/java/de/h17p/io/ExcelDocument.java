package de.h17p.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;

/**
 * The class ExcelDocument represents an Excel in memory. Sheets can be added using
 * {@link ExcelDocument#addSheet(String, List)}. The newly created Sheet will
 * have a styled header row which can be filled afterwards using helper methods
 * like {@link ExcelDocument#fillDouble(Row, int, double)} using the correct
 * column index.
 */
public class ExcelDocument {

	/**
	 * identifier which is used to access the data format that shows a time
	 * stamp.
	 */
	public static final String DEFAULT_TIMESTAMP_FORMAT = "HH:mm";

	/**
	 * identifier which is used to access the data format that shows a date.
	 */
	public static final String DEFAULT_DATE_FORMAT = "dd.mm.yyyy";

	/**
	 * identifier which is used to access the data format that shows a decimal
	 * number with 2 numbers behind the comma.
	 */
	public static final String DEFAULT_DECIMAL_FORMAT = "###0.00;[Red]-###0.00";

	/**
	 * identifier which is used to access the data format that shows an integer
	 * number.
	 */
	public static final String DEFAULT_INTEGER_FORMAT = "###0;[Red]-###0";

	/**
	 * Maximum number of characters used for a sheet name.
	 */
	public static final int MAX_LENGTH_OF_EXCEL_SHEET_NAME = 30;

	/** Internal HSSFWorkbook object which stores the Excel object in memory. */
	private final HSSFWorkbook workbook;

	/**
	 * Full path to the file to which the data will be saved.
	 */
	private String filename;
	
	/**
	 * Map which stores CellStyle objects which will be used by this document.
	 */
	private Map<String, CellStyle> styles = new HashMap<String, CellStyle>();

	/**
	 * Constructor which creates a new Document object.
	 * 
	 * @param filename
	 *            the filename where this document will be saved by using the
	 *            {@link ExcelDocument#save()} method.
	 */
	public ExcelDocument(String filename) {
		this.filename = filename;
		this.workbook = new HSSFWorkbook();
		// Field initializers run before this, so styles already exists. The four shared styles are
		// made once per workbook and looked up by key in the fill helpers.
		createDataFormats(workbook);
	}

	/**
	 * getter for the internal HSSFWorkbook object.
	 * 
	 * @return The internal HSSFWorkbook object.
	 */
	public HSSFWorkbook getWorkbook() {
		return workbook;
	}

	/**
	 * returns the filename of this document.
	 * 
	 * @return the filename.
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * Creates a new sheet for the given title and creates a new row which
	 * contains headings.
	 * 
	 * @param title
	 *            The title of the new sheet. The name will be truncated to
	 *            {@link ExcelDocument#MAX_LENGTH_OF_EXCEL_SHEET_NAME} characters.
	 * @param headers
	 *            The list of headings for the row.
	 */
	public HSSFSheet addSheet(String title, List<String> headers) {
		HSSFSheet sheet = createSheet(title);
		// Headers go to row 0 here, so data rows start at 1.
		Row headerRow = sheet.createRow(0);
		createHeaderRow(headerRow, headers);
		// Widths follow only what the sheet holds now, the header texts; rows added later do not
		// resize columns.
		for (int i = 0; i < headers.size(); i++) {
			sheet.autoSizeColumn(i);
		}
		return sheet;
	}

	/**
	 * Creates a new sheet for the given title and creates a new row which
	 * contains headings. In addition to that a custom first row is inserted.
	 * 
	 * @param title
	 *            The title of the new sheet. The name will be truncated to
	 *            {@link ExcelDocument#MAX_LENGTH_OF_EXCEL_SHEET_NAME} characters.
	 * @param headers
	 *            The list of headings for the row.
	 * @param firstRowValues
	 *            the values of first new inserted row.
	 */
	public HSSFSheet addSheet(String title, List<String> headers,
			String... firstRowValues) {
		HSSFSheet sheet = createSheet(title);
		// Free values go to row 0 as plain strings and headers move to row 1, so data rows start
		// at 2.
		Row firstRow = sheet.createRow(0);
		for (int i = 0; i < firstRowValues.length; i++) {
			Cell cell = firstRow.createCell(i);
			cell.setCellValue(firstRowValues[i]);
		}
		Row headerRow = sheet.createRow(1);
		createHeaderRow(headerRow, headers);
		// Only header columns are sized; first-row values beyond headers.size() keep the default
		// width.
		for (int i = 0; i < headers.size(); i++) {
			sheet.autoSizeColumn(i);
		}
		return sheet;
	}

	/**
	 * Creates a new sheet for the given title.
	 * 
	 * @param title
	 *            The title of the new sheet. The name will be truncated to
	 *            {@link ExcelDocument#MAX_LENGTH_OF_EXCEL_SHEET_NAME} characters.
	 * @return The newly created sheet.
	 */
	public HSSFSheet createSheet(String title) {
		// Titles are cut to 30 characters, e.g. a 45-character title keeps its first 30. A null
		// title throws NullPointerException. Two titles that agree in their first 30 characters
		// give the same sheet name.
		title = title.substring(0, Math.min( title.length(), MAX_LENGTH_OF_EXCEL_SHEET_NAME));
		if (title.length() > MAX_LENGTH_OF_EXCEL_SHEET_NAME) {
			title = title.substring(0, MAX_LENGTH_OF_EXCEL_SHEET_NAME - 1);
		}
		return workbook.createSheet(title);
	}

	/**
	 * creates several data format object. The data formats can later be accessed
	 * using special identifiers which can be found in {@link ExcelDocument}.
	 * 
	 * @param workbook
	 *            internal HSSFWorkbook used in this Excel document.
	 */
	private void createDataFormats(HSSFWorkbook workbook) {
		// The keys stored below must match the strings used in the fill helpers, or styles.get
		// returns null for that cell.
		HSSFDataFormat dataFormat = workbook.createDataFormat();

		CellStyle style;

		style = workbook.createCellStyle();
		style.setDataFormat(dataFormat.getFormat(DEFAULT_DATE_FORMAT));
		styles.put("Date", style);

		style = workbook.createCellStyle();
		style.setDataFormat(dataFormat.getFormat(DEFAULT_TIMESTAMP_FORMAT));
		styles.put("Time", style);

		style = workbook.createCellStyle();
		style.setDataFormat(dataFormat.getFormat(DEFAULT_INTEGER_FORMAT));
		styles.put("Integer", style);

		style = workbook.createCellStyle();
		style.setDataFormat(dataFormat.getFormat(DEFAULT_DECIMAL_FORMAT));
		styles.put("Decimal", style);
	}

	/**
	 * Helper method to fill a cell of a row with a time.
	 * 
	 * @param row
	 *            The row in which the time value has to be inserted.
	 * @param index
	 *            The index where the time value has to be inserted.
	 * @param value
	 *            The value which will be inserted as time.
	 */
	protected void fillTime(Row row, int index, Date value) {
		// A null time creates no cell, so an earlier cell at this index stays. The style shows
		// hours and minutes only; the date part is stored but hidden.
		if (value != null) {
			Cell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellStyle(styles.get("Time"));
		}
	}

	/**
	 * Helper method to fill a cell of a row with a date.
	 * 
	 * @param row
	 *            The row in which the date value has to be inserted.
	 * @param index
	 *            The index where the date value has to be inserted.
	 * @param value
	 *            The value which will be inserted as date.
	 */
	protected void fillDate(Row row, int index, Date value) {
		// A null date creates no cell, leaving any existing cell at this index untouched.
		if (value != null) {
			Cell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellStyle(styles.get("Date"));
		}
	}

	/**
	 * Helper method to input a calculation for Excel and parse the result as decimal.
	 * 
	 * @param row
	 *            The row in which the value has to be inserted.
	 * @param index
	 *            The index where the value has to be inserted
	 * @param formula
	 *            the formula
	 */
	protected void fillFormula(Row row, int index, String formula) {
	    // The computed result is shown with the decimal style, two places and red negatives.
	    Cell cell = row.createCell(index);
        cell.setCellFormula(formula);
        cell.setCellStyle(styles.get("Decimal"));
	}
	
	/**
	 * Helper method to add decimals to a row. The value will always be written
	 * into the Excel sheet.
	 * 
	 * @param row
	 *            The row in which the value has to be inserted.
	 * @param index
	 *            The index where the value has to be inserted.
	 * @param value
	 *            The value which will be inserted.
	 */
	protected void fillDouble(Row row, int index, double value) {
		fillDouble( row, index, value, true);
	}
	

	/**
	 * Helper method to add decimals to a row. A value of zero is only written
	 * into the Excel sheet if <code>writeEmptyValue</code> is true.
	 * 
	 * @param row
	 *            The row in which the value has to be inserted.
	 * @param index
	 *            The index where the value has to be inserted.
	 * @param value
	 *            The value which will be inserted.
	 * @param writeEmptyValue
	 *            whether a value of zero is written as well.
	 */
	protected void fillDouble(Row row, int index, double value, boolean writeEmptyValue) {
		// -0.0 also counts as zero and is skipped, while NaN is written.
		if (writeEmptyValue || value != 0) {
			Cell cell = row.createCell(index);
			cell.setCellValue(value);
			cell.setCellStyle(styles.get("Decimal"));
		}
	}

	/**
	 * Helper method to fill row with an integer.
	 * 
	 * @param row
	 *            The row in which the integer value has to be inserted.
	 * @param index
	 *            The index where the integer value has to be inserted.
	 * @param value
	 *            The value of the integer which has to be put into the Excel
	 *            file.
	 */
	private void fillInteger(Row row, int index, int value) {
		// The int is stored as a double like every numeric cell; the Integer style hides decimals.
		Cell cell = row.createCell(index);
		cell.setCellValue(value);
		cell.setCellStyle(styles.get("Integer"));
	}

	/**
	 * Helper method to fill an Excel row with string.
	 * 
	 * @param row
	 *            The row in which the string value has to be inserted.
	 * @param index
	 *            The index where the string value has to be inserted.
	 * @param value
	 *            The value which will be inserted as string.
	 */
	protected void fillString(Row row, int index, String value) {
		Cell cell = row.createCell(index);
		// The cast picks the String overload of setCellValue; a bare null would be ambiguous among
		// its overloads.
		if (value == null) {
			cell.setCellValue((String) null);
		} else {
			cell.setCellValue(value);
		}
	}

	/**
	 * Helper method which fills a row with string values.
	 * 
	 * @param headerRow
	 *            The row that has to be filled.
	 * @param headers
	 *            The headers which have to be inserted.
	 */
	protected void createHeaderRow(Row headerRow, List<String> headers) {
		int columnIDX = 0;

		// Each call adds one new bold font and style to the workbook, shared by all cells of this
		// row.
		CellStyle boldcs = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setBold(true);
		boldcs.setFont(font);

		for (String header : headers) {
			// Headers fill columns from 0 in list order; an empty list leaves the row without
			// cells.
			Cell cell = headerRow.createCell(columnIDX++);
			cell.setCellValue(header);
			cell.setCellStyle(boldcs);
		}
	}

	/**
	 * Saves the current internal document to the file system.
	 * 
	 * @return <code>true</code> once the file was written.
	 * @throws IOException
	 *             In case of an error by creating the file.
	 */
	public boolean save() throws IOException {
		File file = new File( filename);
		File parent = file.getParentFile();
		// Missing parent folders are created; a bare filename has no parent and lands in the
		// working directory.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// An existing file is overwritten. The method returns true or throws, never false.
		FileOutputStream out = new FileOutputStream(file);
		try {
			workbook.write(out);
			out.flush();
		} finally {
			out.close();
		}
		return true;
	}
}
