/*
 * Uses the base class unchanged, so export writes data rows without header.
 */
package de.h17p.datev.exporter;

public class FibuCsvExporter extends AbstractCsvExporter {
}
