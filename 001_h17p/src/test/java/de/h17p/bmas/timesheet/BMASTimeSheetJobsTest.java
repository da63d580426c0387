package de.h17p.bmas.timesheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import de.h17p.timesheet.SampleTimeSheet;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * The time-sheet jobs, run through the menu of the program as shipped (see
 * {@link TimeSheetJobDriver}) in a JVM of its own whose working directory holds the sample
 * configuration (001_h17p/Stundenzettel) and sample time sheets of this year: November, then
 * December with an unknown personnel number, a day without date and no sheet of Erika Musterfrau;
 * then the November mails in the mailbox of a GreenMail started by the test, read over IMAPS with
 * the stand-ins' localhost key, which the program trusts through stubs/tls/truststore.p12.
 */
class BMASTimeSheetJobsTest {

	@TempDir(cleanup = CleanupMode.ON_SUCCESS)
	static Path work;
	private static List<String> results;
	private static String year;
	private static Path data;
	private static Path out;
	private static GreenMail greenMail;

	@BeforeAll
	static void runJobs() throws Exception {
		String stubs = System.getProperty("basedir", ".") + "/../stubs/";
		System.setProperty("greenmail.tls.keystore.file", stubs + "src/main/resources/de/h17p/stubs/booking/localhost.p12");
		System.setProperty("greenmail.tls.keystore.password", "dcv-stand-in");
		greenMail = new GreenMail(ServerSetupTest.IMAPS.dynamicPort());
		greenMail.start();
		GreenMailUser mailbox = greenMail.setUser("zeiterfassung@localhost", "zeiterfassung");
		for (String mail : new String[] { "zeiterfassung-schmidt", "zeiterfassung-weber", "anderer-betreff", "unbekannter-mitarbeiter", "ein-wort" }) {
			mailbox.deliver(GreenMailUtil.newMimeMessage(SampleTimeSheet.class.getResourceAsStream("mail/" + mail + ".eml")));
		}

		year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		Path folder = Files.createDirectories(work.resolve("Stundenzettel"));
		Path configuration = Path.of(System.getProperty("basedir", "."), "Stundenzettel");
		Files.copy(configuration.resolve("Feiertage.xml"), folder.resolve("Feiertage.xml"));
		Files.writeString(folder.resolve("Mandanten.xml"), Files.readString(configuration.resolve("Mandanten.xml"))
		        .replace("port=\"3993\"", "port=\"" + greenMail.getImaps().getPort() + "\""));
		SampleTimeSheet.write(folder.resolve("november.xls").toFile(), Integer.parseInt(year), 11, false);
		SampleTimeSheet.write(folder.resolve("dezember.xls").toFile(), Integer.parseInt(year), 12, true);
		data = Files.createDirectories(folder.resolve("Daten/20135"));
		Files.createFile(data.resolve("20135." + year + "_10.zusammenfassung.xls"));
		out = Files.createDirectories(work.resolve("ablage"));

		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		List<String> command = List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "--add-exports",
		        "java.desktop/sun.swing=ALL-UNNAMED", "-Duser.home=" + work.resolve("home"), "-Djobs.results=" + work.resolve("results.txt"),
		        "-Djavax.net.ssl.trustStore=" + stubs + "tls/truststore.p12", "-Djavax.net.ssl.trustStorePassword=changeit",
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

	@AfterAll
	static void stopMailServer() {
		greenMail.stop();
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
		// one illness day of 8 hours each month; Erika has no December sheet
		assertEquals(16.0, overviewValue(yearly, "1001", "Krankheit"));
		assertEquals(8.0, overviewValue(yearly, "1002", "Krankheit"));
		try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(yearly))) {
			assertEquals(year, workbook.getSheetAt(0).getSheetName());
			// name, headers, 30 November days, sum, 31 December days, sum
			HSSFSheet max = workbook.getSheet("Max Mustermann");
			assertEquals(64, max.getLastRowNum());
			assertEquals("SUM(E3:E32)", max.getRow(32).getCell(4).getCellFormula());
			assertEquals("SUM(D34:D64)", max.getRow(64).getCell(3).getCellFormula());
			// name, headers, 30 November days, sum
			assertEquals(32, workbook.getSheet("Erika Musterfrau").getLastRowNum());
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
	void job5TimeSheetsFromMailCountTheMinutesOfTheBreakAndSkipOtherMails() throws Exception {
		String november = "20136." + year + "_11";
		Path mailData = data.resolveSibling("20136");
		assertEquals(List.of("result=Auswertung " + mailData.resolve(november + ".zusammenfassung.xls") + ", " + november + ".csv",
		        "tabs=Stunden November,Anna Schmidt,Jonas Weber,DATEV-CSV"), results.subList(7, 9));
		assertTrue(Files.exists(out.resolve(november + ".csv")));
		List<String> csv = Files.readAllLines(mailData.resolve(november + ".csv"));
		// Anna: 9 h less a break of 0:45 and 11 h less 1 h; over 8 h a day is overtime. Jonas: 6 h,
		// 4 h on a Sunday. Nothing of another subject, of an unknown employee or of a one-word name.
		assertEquals(List.of("1;01.11." + year + ";18,25;02001;100;01;;;'H17P CSVE 0.1'",
		        "1;01.11." + year + ";2,25;02001;500;01;;;'H17P CSVE 0.1'", "1;01.11." + year + ";6,00;02002;100;01;;;'H17P CSVE 0.1'",
		        "1;01.11." + year + ";4,00;02002;200;01;;;'H17P CSVE 0.1'"), csv.subList(csv.indexOf("[Bewegungsdaten]") + 1, csv.size()));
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
