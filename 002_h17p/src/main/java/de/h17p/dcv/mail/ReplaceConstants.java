/*
 * Builds the texts that are filled into mail templates: placeholder keys, a salutation chosen from
 * a customer's title, and partner signatures loaded from the database and completed with that
 * partner's contact data. The text and HTML signatures follow one path and differ only in whether
 * each inserted value is passed through replaceHtmlEntities.
 */
package de.h17p.dcv.mail;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Partner;
import de.h17p.util.StringTools;

import java.util.HashMap;
import java.util.Map;

public class ReplaceConstants {

	/**
	 * Placeholder keys for mail text replacements; the methods below do not use them.
	 */
	public static final String SALUTATION = "salutation";
	public static final String LOCATION = "location";
	public static final String PARTNER_NAME = "partner.name";
	public static final String SIGNATURE_TEXT = "signature.text";
	public static final String SIGNATURE_HTML = "signature.html";
	public static final String LINK = "link";
	public static final String LINK_DISPLAY = "link.display";
	public static final String BOOKING_DETAILS = "booking.details";
	public static final String PAYMENT_DATE = "payment.date";
	public static final String START_DATE = "start.date";
	public static final String END_DATE = "end.date";
	public static final String DEPOSIT = "deposit";
	
	public static String getSalutation(Customer customer) {
		// Matches the title name exactly and case-sensitively, so only "Frau" and "Herr" get the
		// formal form; any other title gets the neutral greeting with the full name instead of the
		// last name.
		if (customer.getTitle().getName().equals("Frau")) {
			return StringTools.replaceHtmlEntities("Sehr geehrte Frau "+customer.getLastName());
		}
		else if (customer.getTitle().getName().equals("Herr")) {
			return StringTools.replaceHtmlEntities("Sehr geehrter Herr "+customer.getLastName());
		}
		else {
			return StringTools.replaceHtmlEntities("Guten Tag "+customer.getFullName());
		}
	}

	public static String getTextSignature(Partner partner) {
		// The stored template is completed by replaceProperties with a map keyed partner, street,
		// town, phone, email and homepage.
		String signature = DataBase.getInstance().getSoftwareValue("mail.text.signature");
		return StringTools.replaceProperties(signature, createPartnerTextReplaceProperties(partner));
	}
	
	public static String getHtmlSignature(Partner partner) {
		String signature = DataBase.getInstance().getSoftwareValue("mail.html.signature");
		return StringTools.replaceProperties(signature, createPartnerHtmlReplaceProperties(partner));
	}
	
	private static Map<String, String> createPartnerTextReplaceProperties(Partner partner) {
		Map<String, String> properties = new HashMap<>();
		
		properties.put("partner", partner.getName());
		properties.put("street", partner.getAddress().getStreetLine());
		// Postal code and town are joined by one space, e.g. "12345" and "Berlin" give "12345
		// Berlin"; the phone entry is built the same way from the country area code and the
		// number.
		properties.put("town", partner.getAddress().getPostalCode()+" "+partner.getAddress().getTown());
		properties.put("phone", partner.getAddress().getCountry().getAreaCode()+" "+partner.getCommunication().getPhone());
		properties.put("email", partner.getDcvMail());
		properties.put("homepage", partner.getHomepage());
		
		return properties;
	}
	
	/**
	 * Same keys and values as the text map, but each value is entity-escaped so it can be inserted
	 * into the HTML signature.
	 */
	private static Map<String, String> createPartnerHtmlReplaceProperties(Partner partner) {
		Map<String, String> properties = new HashMap<>();
		
		properties.put("partner", StringTools.replaceHtmlEntities(partner.getName()));
		properties.put("street", StringTools.replaceHtmlEntities(partner.getAddress().getStreetLine()));
		properties.put("town", StringTools.replaceHtmlEntities(partner.getAddress().getPostalCode()+" "+partner.getAddress().getTown()));
		properties.put("phone", StringTools.replaceHtmlEntities(partner.getAddress().getCountry().getAreaCode()+" "+partner.getCommunication().getPhone()));
		properties.put("email", StringTools.replaceHtmlEntities(partner.getDcvMail()));
		properties.put("homepage", StringTools.replaceHtmlEntities(partner.getHomepage()));
		
		return properties;
	}

}
