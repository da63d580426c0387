package de.h17p.timesheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import de.h17p.resource.Properties;
import de.h17p.timesheet.types.HolidayInfo;
import de.h17p.timesheet.types.Mandator;
import de.h17p.util.ConfigurationParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Time sheets from mail: the mails lie in the mailbox of a GreenMail started by the test, read over
 * IMAPS. GreenMail serves the stand-ins' localhost key, which the client trusts through
 * stubs/tls/truststore.p12, as the README's command line does.
 */
class MailAnalyzerTest {

	private static final String STUBS = System.getProperty("basedir", "..") + "/../stubs/";

	static {
		System.setProperty("greenmail.tls.keystore.file", STUBS + "src/main/resources/de/h17p/stubs/booking/localhost.p12");
		System.setProperty("greenmail.tls.keystore.password", "dcv-stand-in");
		System.setProperty("javax.net.ssl.trustStore", STUBS + "tls/truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
	}

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.IMAPS.dynamicPort());

	@TempDir
	File folder;

	private GreenMailUser mailbox;
	private Mandator mandator;

	@BeforeEach
	void setUp() throws Exception {
		mailbox = greenMail.setUser("zeiterfassung@localhost", "zeiterfassung");
		Properties elements = new Properties("de.h17p.bmas.timesheet.properties.elements", getClass().getClassLoader());
		HolidayInfo holidays = new ConfigurationParser<HolidayInfo>(elements)
				.parse(getClass().getResourceAsStream("/Stundenzettel/Feiertage.xml"), HolidayInfo.class);
		mandator = new TimeSheetAnalyzerConfiguration(getClass().getResourceAsStream("/Stundenzettel/Mandanten.xml"), holidays, elements)
				.findMandator("20136");
		mandator.getMailConfiguration().getIncomingServer().setPort(greenMail.getImaps().getPort());
	}

	@Test
	void analysesTwoEmployeesMailsAndSkipsOtherSubjectAndUnknownEmployee() throws Exception {
		deliver("zeiterfassung-schmidt.eml", "zeiterfassung-weber.eml", "anderer-betreff.eml", "unbekannter-mitarbeiter.eml");
		// Anna: 8 + 10 working hours, 2 overtime; Jonas: 6 working hours, 4 on a Sunday
		assertEquals(List.of("1;01.11.2026;18,00;02001;100;01;;;'H17P CSVE 0.1'",
				"1;01.11.2026;2,00;02001;500;01;;;'H17P CSVE 0.1'",
				"1;01.11.2026;6,00;02002;100;01;;;'H17P CSVE 0.1'",
				"1;01.11.2026;4,00;02002;200;01;;;'H17P CSVE 0.1'"), analyseNovember());
	}

	@Test
	void skipsMailsWithoutSubjectTextOrNameAndReadsTheTextBesideAnAttachment() throws Exception {
		String header = "From: jonas.weber@localhost\nTo: zeiterfassung@localhost\n";
		mailbox.deliver(GreenMailUtil.newMimeMessage(header + "\nJonas Weber\n\nDatum: 03.11.2026\nBeginn: 08:00 h\n"
				+ "Ende: 12:00 h\nArbeitszeit: 04:00 h\nPause: 00:00 h\n"));
		mailbox.deliver(GreenMailUtil.newMimeMessage(header + "Subject: Zeiterfassung\n\n\n"));
		mailbox.deliver(GreenMailUtil.newMimeMessage(header + "Subject: Zeiterfassung\n\nHallo,\n\nanbei meine Zeiten.\n"));
		deliver("zeiterfassung-mit-anhang.eml");
		assertEquals(List.of("1;01.11.2026;6,00;02002;100;01;;;'H17P CSVE 0.1'"), analyseNovember());
	}

	private void deliver(String... mails) throws Exception {
		for (String mail : mails) {
			mailbox.deliver(GreenMailUtil.newMimeMessage(getClass().getResourceAsStream("mail/" + mail)));
		}
	}

	/**
	 * What the executer does but the folder dialog: the conclusion, then the CSV; gives its rows.
	 */
	private List<String> analyseNovember() throws Exception {
		Calendar month = new GregorianCalendar(2026, Calendar.NOVEMBER, 1);
		assertTrue(new MailAnalyzer(null).analyze(mandator, month, "Stunden").exists());
		List<String> lines = Files.readAllLines(new CsvExporter().exportDatevCsv(mandator, month, folder).toPath());
		return lines.subList(lines.indexOf("[Bewegungsdaten]") + 1, lines.size());
	}
}
