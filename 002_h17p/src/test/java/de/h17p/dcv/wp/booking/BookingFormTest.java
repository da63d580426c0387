package de.h17p.dcv.wp.booking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.dcv.StandIns;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.PartnerCar;
import de.h17p.dom.DomUtilities;
import de.h17p.json.JSONMapper;
import de.h17p.stubs.booking.BookingServer;

import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.json.simple.JSONValue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web site's booking form of partner MV, built by the program and stored on the booking server's
 * stand-in (stubs: BookingServer) started here, logged in as jan.beispiel.
 */
class BookingFormTest {

	private static BookingServer server;
	private static DataBase dataBase;

	@BeforeAll
	static void startServerAndLogIn() throws Exception {
		server = StandIns.startBookingServer();
		dataBase = DataBase.getInstance();
		dataBase.doLogin("jan.beispiel", "dcv-partner-2026");
	}

	@AfterAll
	static void stopServer() throws Exception {
		StandIns.stopBookingServer(server);
	}

	@Test
	void formOfFirstActivatedCarFollowsAccessories() throws Exception {
		Partner partner = dataBase.getActualUser().getPartner();
		dataBase.query("DELETE FROM wp_wpbs_forms");
		partner.setForm(null);
		PartnerCar car = partner.getPartnerCars().stream().filter(partnerCar -> !partnerCar.isActive()).findFirst().get();
		car.getWorkCopy().setActive(true);
		dataBase.updatePartnerCar(car);

		String stored = storedForm();
		List<FormField> fields = new JSONMapper<FormField>().map(stored, FormField.class);
		// customer fields, options title, the accessories to choose, hand-over and cleaning, total, message
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 50, 51, 20, 21, 10, 12),
				fields.stream().map(FormField::getId).collect(Collectors.toList()));
		LanguageSettings country = fields.get(8).getLanguageValues().get("default");
		assertEquals(List.of("Deutschland", "Schweiz", "Österreich"), country.getOptions());
		assertTrue(country.isRequired());
		assertEquals(JSONValue.parse(stored), JSONValue.parse(new JSONMapper<FormField>().toString(fields)));

		Accessory bikeRack = dataBase.findAccessory(1);
		bikeRack.getWorkCopy().setPrice(17);
		dataBase.updateAccessory(bikeRack);
		FormField field = new JSONMapper<FormField>().map(storedForm(), FormField.class).get(10);
		assertEquals(ProductCheckBox.TYPE, field.getType());
		assertEquals(List.of("17|Fahrradträger 17€/pro Tag"), field.getLanguageValues().get("default").getPricingOptions());
		assertEquals("per_day", field.getLanguageValues().get("default").getPaymentType());
	}

	private static String storedForm() throws Exception {
		String xml = dataBase.query("SELECT fields FROM wp_wpbs_forms WHERE name='MV_Auswahl'");
		return DomUtilities.parse(new StringReader(xml), false, false).getDocumentElement().getTextContent();
	}
}
