/*
 * Builds an offer in memory and writes it through OfferCreator as a PDF onto a one-page template,
 * then reads the page's text back. The offer has one customer, one accessory line and two flat
 * charges. Setup starts the booking server and logs in before anything is written. The Partner
 * object carries only the template bytes.
 */
package de.h17p.dcv.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import de.h17p.dcv.StandIns;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Address;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.invoice.InvoiceAccessory;
import de.h17p.stubs.booking.BookingServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An offer PDF written through OfferCreator, logged in as jan.beispiel of partner MV at the booking
 * server's stand-in (stubs: BookingServer) started here, which gives the offer type's title and lines.
 */
class OfferCreatorTest {

	private static BookingServer server;

	@TempDir
	Path dir;

	@BeforeAll
	static void startServerAndLogIn() throws Exception {
		server = StandIns.startBookingServer();
		DataBase.getInstance().doLogin("jan.beispiel", "dcv-partner-2026");
	}

	@AfterAll
	static void stopServer() throws Exception {
		StandIns.stopBookingServer(server);
	}

	@Test
	void offerIsWrittenOntoTheTemplate() throws Exception {
		Offer offer = new Offer();
		Customer customer = new Customer();
		customer.setFirstName("Erika");
		customer.setLastName("Mustermann");
		Address address = new Address();
		address.setStreet("Hauptstraße");
		address.setHouseNumber("5");
		address.setPostalCode("54321");
		address.setTown("Köln");
		customer.setAddress(address);
		offer.setCustomer(customer);
		Accessory accessory = new Accessory();
		accessory.setName("Fahrradträger");
		accessory.setPrice(10);
		// Price 10 × factor 7 (the seven days from the 1st to the 7th) × count 1 gives the 70.00 €
		// line; adding the 50.00 hand-over and 80.00 cleanup charges gives the 200.00 € total.
		InvoiceAccessory line = new InvoiceAccessory(accessory);
		line.setCount(1);
		line.setFactor(7);
		line.setStartDate(LocalDate.of(2025, 6, 1));
		line.setEndDate(LocalDate.of(2025, 6, 7));
		offer.getInvoiceAccessories().add(line);
		offer.setHandOverSum(50);
		offer.setFinalCleanupPayment(80);
		offer.setMessage("Wir freuen uns auf Sie.");

		Partner partner = new Partner();
		partner.setInvoiceTemplate(template());
		// The folder angebote does not exist yet, so the test relies on createPdf creating it.
		File file = dir.resolve("angebote/angebot.pdf").toFile();
		OfferCreator.createPdf(offer, file, partner);

		PdfReader reader = new PdfReader(file.getPath());
		// The text is written onto the template's page instead of a new one, so one page is
		// expected.
		assertEquals(1, reader.getNumberOfPages());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		// The letterhead line comes from the template. 168.07 and 31.93 split the 200.00 total as
		// 200 / 1.19 rounded to cents, plus the remainder.
		for (String expected : new String[] {"Briefkopf Muster GmbH", "Erika Mustermann", "Hauptstraße 5", "54321 Köln",
				"Unverbindliches Angebot", "Artikel", "Fahrradträger", "10.00 €", "70.00 €", "Übergabepauschale", "50.00 €",
				"Endreinigung", "80.00 €", "Nettobetrag", "168.07 €", "MwSt.", "31.93 €", "Endbetrag", "200.00 €",
				"Wir freuen uns auf Sie.", "Dieses Angebot ist 14 Tage gültig."}) {
			// The failure message shows the missing string along with the whole page text.
			assertTrue(text.contains(expected), expected + " fehlt in:\n" + text);
		}
	}

	/** A one-page letterhead as the partner's template */
	private static byte[] template() {
		// The template is made in memory with the same PDF library, so no template file is needed
		// on disk.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4);
		PdfWriter.getInstance(document, bytes);
		document.open();
		document.add(new Paragraph("Briefkopf Muster GmbH"));
		document.close();
		return bytes.toByteArray();
	}
}
