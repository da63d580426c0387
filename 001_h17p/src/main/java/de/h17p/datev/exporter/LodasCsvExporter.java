/*
 * Produces a LODAS import file. setDescription fixes the columns, addTransactionData checks each
 * row against them, and export writes the general, record description and movement data sections
 * before the rows.
 */
package de.h17p.datev.exporter;

import java.io.BufferedWriter;
import java.io.IOException;

public class LodasCsvExporter extends AbstractCsvExporter {
	private String[] columnDescriptions;

	
	public LodasCsvExporter(String mandatorNumber, String advisorNumber) {
		super(mandatorNumber, advisorNumber);
	}


	/**
	 * Must be called before addTransactionData and export, since both read columnDescriptions.
	 */
	public void setDescription(String... columnDescriptions) {
		this.columnDescriptions = columnDescriptions;
	}


	@Override
	public void addTransactionData(String[] dataRow) {
		if (dataRow.length == columnDescriptions.length) {
			// One field longer than the input: with three columns, a, b, c becomes the line
			// "1;a;b;c".
			String[] row = new String[dataRow.length + 1];
			row[0] = "1";   // row identifier
			System.arraycopy(dataRow, 0, row, 1, dataRow.length);
			super.addTransactionData(row);
		}
		else {
			throw new IllegalArgumentException("The data row length does not match the defined columns length");
		}
	}


	@Override
	protected void writeHeader(BufferedWriter out) throws IOException {
		out.append("[Allgemein]\r\n");
		out.append("Ziel=LODAS\r\n");
		out.append("Version_LVE=3.3\r\n");
		out.append("BeraterNr=").append(getAdvisorNumber()).append("\r\n");
		out.append("MandantenNr=").append(getMandatorNumber()).append("\r\n");
		writeColumnDescriptions(out);
		out.append("\r\n");
		out.append("[Bewegungsdaten]\r\n");
	}


	private void writeColumnDescriptions(BufferedWriter out) throws IOException {
		out.append("[Satzbeschreibung]\r\n");
		// The leading "1" matches the row identifier put in front of every data row; each column
		// gets the suffix "#bwd;", so "pnr" is written as "pnr#bwd;".
		out.append("1;u_lod_bwd_buchung_standard;");
		for (String columnDescription : columnDescriptions) {
			out.append(columnDescription).append("#bwd;");
		}
	}
}
