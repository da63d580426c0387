package de.h17p.timesheet.conclusion;

import de.h17p.io.ExcelDocument;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellReference;

/**
 * Excel document of a conclusion, with the helpers the conclusions share.
 */
public abstract class AbstractConclusion extends ExcelDocument
{
	public AbstractConclusion(String filename)
	{
		super(filename);
	}

	protected void autoSizeColumns(List<String> headers, HSSFSheet sheet)
	{
		for (int i = 0; i < headers.size(); i ++ )
		{
			sheet.autoSizeColumn(i);
		}
	}

	/**
	 * Adds SUM(&lt;col&gt;firstRow:&lt;col&gt;lastRow) at column index of row; the rows are Excel's
	 * 1-based row numbers.
	 */
	protected void addSumCell(int firstRow, int lastRow, Row row, int index)
	{
		String columnName = CellReference.convertNumToColString(index);
		fillFormula(row, index, "SUM(" + columnName + firstRow + ":" + columnName + lastRow + ")");
	}
}
