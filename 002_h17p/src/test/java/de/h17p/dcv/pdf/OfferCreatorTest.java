package de.h17p.dcv.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Address;
import de.h17p.dcv.model.Country;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.FontType;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.Title;
import de.h17p.dcv.model.User;
import de.h17p.dcv.model.invoice.InvoiceAccessory;
import de.h17p.dcv.model.invoice.InvoiceType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;

import javafx.collections.FXCollections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfferCreatorTest {

	@TempDir
	Path dir;

	@Test
	@SuppressWarnings("unchecked")
	void offerIsWrittenOntoTheTemplate() throws Exception {
		// What the program gets from the server: titles, countries, the offer type and, at login,
		// the user
		DataBase dataBase = DataBase.getInstance();
		field("titles").set(dataBase, FXCollections.observableArrayList(new Title(1, "Kein")));
		((Map<Integer, Country>) field("countries").get(dataBase)).put(1, new Country(1, "Deutschland", "+49"));
		InvoiceType offerType = new InvoiceType();
		offerType.setEnumKey(InvoiceType.OFFER);
		offerType.setTitle("Angebot");
		MessageLine closing = new MessageLine();
		closing.setText("Mit freundlichen Grüßen");
		FontType bold = new FontType();
		bold.setType("BOLD");
		closing.setFontType(bold);
		closing.setFontHeight(10);
		offerType.setMessageLines(FXCollections.observableArrayList(closing));
		field("invoiceTypes").set(dataBase, FXCollections.observableArrayList(offerType));
		User user = new User();
		user.setPartner(new Partner());
		field("actualUser").set(dataBase, user);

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
		File file = dir.resolve("angebote/angebot.pdf").toFile();
		OfferCreator.createPdf(offer, file, partner);

		PdfReader reader = new PdfReader(file.getPath());
		assertEquals(1, reader.getNumberOfPages());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		for (String expected : new String[] {"Briefkopf Muster GmbH", "Erika Mustermann", "Hauptstraße 5", "54321 Köln",
				"Angebot", "Artikel", "Fahrradträger", "10.00 €", "70.00 €", "Übergabepauschale", "50.00 €",
				"Endreinigung", "80.00 €", "Nettobetrag", "168.07 €", "MwSt.", "31.93 €", "Endbetrag", "200.00 €",
				"Wir freuen uns auf Sie.", "Mit freundlichen Grüßen"}) {
			assertTrue(text.contains(expected), expected + " fehlt in:\n" + text);
		}
	}

	/** Leaves the database as the next test expects it: nothing loaded, nobody logged in */
	@AfterEach
	void clearDataBase() throws Exception {
		DataBase dataBase = DataBase.getInstance();
		field("titles").set(dataBase, null);
		((Map<?, ?>) field("countries").get(dataBase)).clear();
		field("invoiceTypes").set(dataBase, null);
		field("actualUser").set(dataBase, null);
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = DataBase.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** A one-page letterhead as the partner's template */
	private static byte[] template() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		com.lowagie.text.Document document = new com.lowagie.text.Document(PageSize.A4);
		PdfWriter.getInstance(document, bytes);
		document.open();
		document.add(new Paragraph("Briefkopf Muster GmbH"));
		document.close();
		return bytes.toByteArray();
	}
}
