package de.h17p.dcv.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.h17p.dcv.DCVBookingProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionTest {

	@TempDir
	Path home;

	private String userHome;

	@BeforeEach
	void setHome() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
	}

	@AfterEach
	void resetHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	void mailPasswordIsStoredEncryptedAndReadBack() throws Exception {
		DCVBookingProperties properties = new DCVBookingProperties();
		assertNull(properties.getMailPassword());

		properties.setMailPassword("Geheim-Passwort1");
		properties.write();

		String stored = Files.readString(new File(home.toFile(), ".h17p/dcv/dcvBooking.properties").toPath());
		assertFalse(stored.contains("Geheim-Passwort1"));
		assertEquals("Geheim-Passwort1", new DCVBookingProperties().getMailPassword());
	}
}
