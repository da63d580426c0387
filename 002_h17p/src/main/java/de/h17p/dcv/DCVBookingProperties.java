/*
 * Application settings stored in dcvBooking.properties under .h17p/dcv in the user's home
 * directory, with typed accessors for the last offer and invoice PDF folders and the mail account.
 * The mail password is kept encrypted through Encryption and decrypted when read.
 */
package de.h17p.dcv;

import de.h17p.dcv.settings.Encryption;
import de.h17p.resource.Properties;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class DCVBookingProperties extends Properties {

	private static final String LAST_OFFER_PDF_PATH = "lastOfferPdfPath";

	private static final String LAST_INVOICE_PDF_PATH = "lastInvoicePdfPath";

	public DCVBookingProperties() {
		super(new File(System.getProperty("user.home"), ".h17p/dcv/dcvBooking.properties"));
	}

	public File getLastOfferPdfPath() {
		// When unset, the default is the folder Angebote below the working directory; the invoice
		// getter uses Rechungen the same way.
		return getFile(LAST_OFFER_PDF_PATH, new File(new File("").getAbsoluteFile(), "Angebote"));
	}

	public void setLastOfferPdfPath(final File lastPdfPath) {
		setProperty(LAST_OFFER_PDF_PATH, lastPdfPath);
	}
	
	public File getLastInvoicePdfPath() {
		return getFile(LAST_INVOICE_PDF_PATH, new File(new File("").getAbsoluteFile(), "Rechungen"));
	}

	public void setLastInvoicePdfPath(final File lastPdfPath) {
		setProperty(LAST_INVOICE_PDF_PATH, lastPdfPath);
	}

	public String getMailSender() {
		return getString("mail.sender", null);
	}

	public void setMailSender(final String mailSender) {
		setProperty("mail.sender", mailSender);
	}

	public String getMailPassword() {
		try {
			return Encryption.decrypt(getString("mail.password", null));
		} catch (GeneralSecurityException | IOException e) {
			// A failed decryption yields an empty password instead of an exception.
			return "";
		}
	}

	public void setMailPassword(final String mailPassword) {
		try {
			setProperty("mail.password", Encryption.encrypt(mailPassword));
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
