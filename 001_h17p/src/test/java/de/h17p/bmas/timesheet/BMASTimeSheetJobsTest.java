package de.h17p.bmas.timesheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.module.ModuleInfo;
import de.h17p.resource.Properties;
import de.h17p.timesheet.SampleTimeSheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * The time-sheet jobs 1 to 4, run through the menu of the program as shipped (see
 * {@link TimeSheetJobDriver}) in a JVM of its own whose working directory holds the sample
 * configuration (src/test/resources/Stundenzettel) and sample time sheets of this year: November,
 * then December with an unknown personnel number and a day without date.
 */
class BMASTimeSheetJobsTest {

	@TempDir(cleanup = CleanupMode.ON_SUCCESS)
	static Path work;
	private static List<String> results;
	private static String year;
	private static Path data;
	private static Path out;

	@BeforeAll
	static void runJobs() throws Exception {
		year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		Path folder = Files.createDirectories(work.resolve("Stundenzettel"));
		for (String file : new String[] { "Mandanten.xml", "Feiertage.xml" }) {
			try (InputStream in = BMASTimeSheetJobsTest.class.getResourceAsStream("/Stundenzettel/" + file)) {
				Files.copy(in, folder.resolve(file));
			}
		}
		SampleTimeSheet.write(folder.resolve("november.xls").toFile(), Integer.parseInt(year), 11, false);
		SampleTimeSheet.write(folder.resolve("dezember.xls").toFile(), Integer.parseInt(year), 12, true);
		data = Files.createDirectories(folder.resolve("Daten/20135"));
		Files.createFile(data.resolve("20135." + year + "_10.zusammenfassung.xls"));
		out = Files.createDirectories(work.resolve("ablage"));

		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "--add-exports",
		        "java.desktop/sun.swing=ALL-UNNAMED", "-Duser.home=" + work.resolve("home"), "-Djobs.results=" + work.resolve("results.txt"),
		        "-cp", classPath, TimeSheetJobDriver.class.getName(), "Stundenzettel/november.xls", "Stundenzettel/dezember.xls",
		        out.toString(), year);
		Process process = new ProcessBuilder(command).directory(work.toFile()).redirectErrorStream(true)
		        .redirectOutput(work.resolve("out.txt").toFile()).start();
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		assertEquals(0, process.exitValue(), "see " + work.resolve("out.txt"));
		results = Files.readAllLines(work.resolve("results.txt"));
	}

	@Test
	void job1TreeShowsMandatorAdvisorEmployeesAndConclusions() {
		assertEquals("tree=Musterfirma(20135),Steuerberater Steuerkanzlei Beispiel (12345),Mitarbeiter,Mustermann, Max (1001),"
		        + "Musterfrau, Erika (1002),Zusammenfassungen,20135." + year + "_10,Musterdienst(20136),Steuerberater Steuerkanzlei "
		        + "Beispiel (12345),Mitarbeiter,Schmidt, Anna (2001),Weber, Jonas (2002),Zusammenfassungen", results.get(0));
	}

	@Test
	void job2AnalysisWritesConclusionAndCsvCopiesShowsAndListsThemAndTheSecondMonthHasItsOwnFigures() throws Exception {
		String november = "20135." + year + "_11";
		assertEquals(List.of("result=Auswertung " + data.resolve(november + ".zusammenfassung.xls") + ", " + november + ".csv",
		        "tabs=Stunden November,Erika Musterfrau,Max Mustermann,DATEV-CSV"), results.subList(1, 3));
		for (String file : new String[] { november + ".zusammenfassung.xls", november + ".csv", "20135." + year + "_12.csv" }) {
			assertTrue(Files.exists(data.resolve(file)) && Files.exists(out.resolve(file)), file);
		}
		String csv = Files.readString(data.resolve(november + ".csv"));
		assertTrue(csv.startsWith("[Allgemein]\r\nZiel=LODAS\r\nVersion_LVE=3.3\r\nBeraterNr=12345\r\nMandantenNr=20135\r\n"), csv);
		// the illness day of Max: 8 hours under salary type 700
		assertTrue(csv.contains("1;01.11." + year + ";8,00;01001;700;01;;;"), csv);
		assertTrue(results.get(5).contains(",20135." + year + "_10,20135." + year + "_11,20135." + year + "_12,Musterdienst(20136),"),
		        results.get(5));

		// December: the CSV holds the hours of the December conclusion, not those of November
		double hours = overviewValue(data.resolve("20135." + year + "_12.zusammenfassung.xls").toFile(), "1001", "Arbeitsstunden");
		String line = "1;01.12." + year + ";" + String.format(Locale.GERMANY, "%.2f", hours) + ";01001;100;01;;;";
		assertTrue(Files.readString(data.resolve("20135." + year + "_12.csv")).contains(line), line);
	}

	@Test
	void job3YearlyConclusionSumsTheChosenMonths() throws Exception {
		assertEquals("yearly=20135." + year + ".xls", results.get(6));
		File yearly = data.resolve("20135." + year + ".xls").toFile();
		// one illness day of 8 hours each month
		assertEquals(16.0, overviewValue(yearly, "1001", "Krankheit"));
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(yearly))) {
			assertEquals(year, workbook.getSheetAt(0).getSheetName());
			// name, headers, 30 November days, sum, 31 December days, sum
			HSSFSheet max = workbook.getSheet("Max Mustermann");
			assertEquals(64, max.getLastRowNum());
			assertEquals("SUM(E3:E32)", max.getRow(32).getCell(4).getCellFormula());
			assertEquals("SUM(D34:D64)", max.getRow(64).getCell(3).getCellFormula());
		}
	}

	@Test
	void job4UnknownPersonnelNumberAndDayWithoutDateStillGiveAConclusion() throws Exception {
		assertEquals("tabs=Stunden Dezember, Aushilfe,Erika Musterfrau,Max Mustermann,DATEV-CSV", results.get(4));
		assertTrue(results.get(5).contains(",Aushilfe,  (1099),"), results.get(5));
		assertTrue(Files.readString(data.resolve("20135." + year + "_12.csv")).contains(";01099;100;01;"));
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(data.resolve("20135." + year + "_12.zusammenfassung.xls").toFile()))) {
			// name, headers, the 30 days with a date, sum
			assertEquals(32, workbook.getSheet(" Aushilfe").getLastRowNum());
		}
	}

	@Test
	void aConfigurationThatCannotBeReadLeavesTheTreeEmptyAndSaysWhy(@TempDir Path folder) throws Exception {
		Files.writeString(folder.resolve("Feiertage.xml"), "<HolidayInfo/>");
		Files.writeString(folder.resolve("Mandanten.xml"), "<TimeSheetAnalyzer><Mandator number=\"1\" colour=\"rot\"/></TimeSheetAnalyzer>");
		Properties properties = new Properties();
		properties.setProperty(BMASTimeSheetModule.PROPERTY_CONFIGURATION_FOLDER, folder.toString());
		BMASTimeSheetModule module = new BMASTimeSheetModule(new ModuleInfo("bmas"), properties, "");

		assertEquals(0, ((JTree) ((JScrollPane) module.getOverviewPanel()).getViewport().getView()).getModel().getChildCount(
		        ((JTree) ((JScrollPane) module.getOverviewPanel()).getViewport().getView()).getModel().getRoot()));
		String message = ((JLabel) module.getMainPanel().getComponent(0)).getText();
		assertTrue(message.startsWith("Die Mandantenkonfiguration konnte nicht gelesen werden:") && message.contains("Colour"), message);
	}

	/** The value of the column with the header in the overview row of the personnel number. */
	private static double overviewValue(File workbookFile, String personnelNumber, String header) throws Exception {
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(workbookFile))) {
			HSSFSheet overview = workbook.getSheetAt(0);
			List<String> headers = new ArrayList<String>();
			overview.getRow(0).forEach(cell -> headers.add(cell.getStringCellValue()));
			for (Row row : overview) {
				if (personnelNumber.equals(row.getCell(2).getStringCellValue())) {
					return row.getCell(headers.indexOf(header)).getNumericCellValue();
				}
			}
		}
		throw new AssertionError(personnelNumber);
	}
}
