package de.h17p.datev.exporter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Datev CSV Exporter tasks.
 * Data is exported in a form which is compatible to the
 * <i>LxBestand_LODAS.lvx</i> file to be imported by DATEV Transaction Processing [LODAS TA].
 */
public abstract class AbstractCsvExporter {
	private String mandatorNumber;
	private String advisorNumber;
	private    List<String[]>  dataRows = new ArrayList<String[]>();

	
	/**
	 * Constructor.
	 */
	public AbstractCsvExporter() {
	}

	/**
	 * Constructor.
	 * @param mandatorNumber DATEV mandator number
	 * @param advisorNumber DATEV advisor number
	 */
	public AbstractCsvExporter(String mandatorNumber, String advisorNumber) {
		this.mandatorNumber = mandatorNumber;
		this.advisorNumber = advisorNumber;
	}
	
	
	/**
	 * Export data to a given {@link Writer}.
	 * 
	 * @param writer The writer to receive the data.
	 * @exception IOException 
	 */
	public void export(Writer writer) throws IOException {
		// Closing the BufferedWriter also closes the given writer, so each writer can receive only
		// one export.
		BufferedWriter out = new BufferedWriter(writer);
		// The header always comes before the rows; the default writeHeader writes nothing, so
		// subclasses supply it.
		writeHeader(out);
		writeDataRows(out);
		out.flush();
		out.close();
	}


	/**
	 * Get the DATEV mandator number attribute.
	 */
	public String getMandatorNumber() {
		return mandatorNumber;
	}


	/**
	 * Get the DATEV advisor number.
	 */
	public String getAdvisorNumber() {
		return advisorNumber;
	}


	/**
	 * Add a data row.
	 * 
	 * @param dataRow A data row.
	 */
	public void addTransactionData(String[] dataRow) {
		// The array is kept by reference and written only when export runs, so later changes to it
		// show up in the output.
		dataRows.add(dataRow);
	}


	/**
	 * Write the file header.
	 * 
	 * @param out
	 * @exception IOException 
	 */
	protected void writeHeader(BufferedWriter out) throws IOException {
	}
	

	/**
	 * Write the data row elements.
	 * 
	 * @param out
	 * @exception IOException 
	 */
	private void writeDataRows(BufferedWriter out) throws IOException {
		for (String[] dataRow : dataRows) {
			for (int i = 0; i < dataRow.length; i++) {
				// Fields are written as given, with no quoting, joined by ';', and each row ends
				// with CRLF. Example: {"1","a","b"} becomes 1;a;b\r\n.
				out.append(dataRow[i]).append(i == dataRow.length - 1 ? "\r\n" : ";");
			}
		}
	}
}
