/*
 * Creates an interim invoice for a booking. Invoice.fromBooking builds the invoice, and
 * getPDFInvoice turns it into a PDFInvoice whose message lines come from the invoice type, with
 * placeholders filled from the booking dates, the payment date and the partner's deposit. After
 * the user picks a file, showAndSaveInvoice writes and opens the PDF; on OK, saveInvoice stores
 * the invoice, sets it as the booking's interim bill, updates the booking, and mails the PDF plus
 * "AGB.pdf" to the customer. The invoice's pdfPath carries the chosen destination between these
 * steps, and sendMail reads the file back from it. doAction returns the stored invoice, or null
 * when nothing was stored.
 */
package de.h17p.dcv.action;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.mail.ReplaceConstants;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.MailUser;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.User;
import de.h17p.dcv.model.invoice.Invoice;
import de.h17p.dcv.pdf.InvoiceCreator;
import de.h17p.dcv.pdf.PDFInvoice;
import de.h17p.dcv.settings.SettingsDialog;
import de.h17p.io.FileUtilities;
import de.h17p.mail.Attachment;
import de.h17p.mail.MailService;
import de.h17p.util.StringTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class CreatePartialInvoiceAction {

	/**
	 * Returns null when fromBooking yields null, the chooser is cancelled, the PDF is missing, the
	 * user does not press OK, or an IOException occurs.
	 */
	public Invoice doAction(Booking booking, Window parent) {
		try {
			Invoice invoice = Invoice.fromBooking(booking);
			if (invoice == null) {
				return null;
			}
			// The PDF model is built before the chooser because the suggested file name uses its
			// invoice number.
			PDFInvoice pdfInvoice = getPDFInvoice(invoice, booking);
			FileChooser fileChooser = new FileChooser();
			File lastInvoicePdfPath = DCVBooking.getProperties().getLastInvoicePdfPath();
			// The chooser takes only an existing directory as its start directory.
			lastInvoicePdfPath.mkdirs();
			fileChooser.setInitialDirectory(lastInvoicePdfPath);
			fileChooser.setInitialFileName(getInvoiceFileName(pdfInvoice));
			File destination = fileChooser.showSaveDialog(parent);
			if (destination == null) {
				return null;
			}
			// The canonical path is kept on the invoice so that showAndSaveInvoice and sendMail
			// can rebuild the File from it.
			invoice.setPdfPath(destination.getCanonicalPath());
			return showAndSaveInvoice(invoice, pdfInvoice, booking);
		} catch (IOException e) {
			Alert message = new Alert(AlertType.ERROR);
			message.setContentText("Das PDF Dokument konnte nicht geschrieben werden. Ist die Datei noch im PDF Reader geöffnet?");
			message.showAndWait();
		}
		return null;
	}

	/**
	 * Copies each message line of the invoice type into a new MessageLine with the placeholders
	 * filled, appending in the type's order. The type's own lines keep their unfilled text.
	 */
	private void addInvoiceMessages(PDFInvoice pdfInvoice, Map<String, String> replaceProperties) {
		pdfInvoice.getInvoiceType().getMessageLines().forEach(messageLine -> {
			MessageLine line = new MessageLine();
			line.setFontType(messageLine.getFontType());
			line.setFontHeight(messageLine.getFontHeight());
			line.setMessageLine(messageLine.getMessageLine());
			line.setText(StringTools.replaceProperties(messageLine.getText(), replaceProperties));
			pdfInvoice.getMessageLines().add(line);
		});
	}

	/**
	 * Dates use dd.MM.yyyy, with two-digit day and month and a four-digit year. The deposit is the
	 * String.valueOf of the partner's deposit amount.
	 */
	private Map<String, String> getReplaceProperties(Invoice invoice, Booking booking) {
		Map<String, String> properties = new HashMap<>();
		properties.put("payment.date", invoice.getDateOfPayment().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		properties.put("start.date", booking.getStartDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		properties.put("end.date", booking.getEndDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
		properties.put("deposit", String.valueOf(invoice.getPartner().getDepositAmount()));
		return properties;
	}

	private PDFInvoice getPDFInvoice(Invoice invoice, Booking booking) {
		PDFInvoice result = PDFInvoice.fromInvoice(invoice);
		addInvoiceMessages(result, getReplaceProperties(invoice, booking));
		return result;
	}

	private Invoice showAndSaveInvoice(Invoice invoice, PDFInvoice pdfInvoice, Booking booking) throws IOException {
		File destination = new File(invoice.getPdfPath());
		InvoiceCreator.createPdf(pdfInvoice, destination, DataBase.getInstance().getActualUser().getPartner());
		if (destination.exists()) {
			// Unlike the offer actions, the directory is remembered only after the PDF exists.
			DCVBooking.getProperties().setLastInvoicePdfPath(destination.getParentFile());
			ControlHelper.open(destination);
			Alert insertQuestion = new Alert(AlertType.CONFIRMATION);
			insertQuestion.setContentText("Bitte überprüfe das Angebot. Mit Ok speicherst Du das Angebot und schickst eine Email an den Kunden.");
			Optional<ButtonType> result = insertQuestion.showAndWait();
			if (result.isPresent() && result.get().equals(ButtonType.OK)) {
				// Backslashes become forward slashes before the path is stored, so "C:\a\b.pdf" is
				// saved as "C:/a/b.pdf".
				invoice.setPdfPath(destination.getCanonicalPath().replace('\\', '/'));
				return saveInvoice(invoice, booking);
			}
		}
		return null;
	}

	private Invoice saveInvoice(Invoice invoice, Booking booking) throws IOException {
		// The invoice returned by the database replaces the local one; it is the one linked to the
		// booking, mailed and returned.
		invoice = DataBase.getInstance().saveInvoice(invoice);
		booking.setInterimBill(invoice);
		DataBase.getInstance().updateBooking(booking);
		// Mail errors are not caught here. They reach doAction's handler, which shows the PDF
		// alert and returns null after the invoice and booking have already been written.
		sendMail(getMailMessages(booking, DataBase.getInstance().getActualUser()), invoice);
		return invoice;
	}

	/**
	 * Builds the invoice number, "-", today's date as yyyy-MM-dd, "-Abschlagsrechnung-", then last
	 * name and first name with no separator, and ".pdf".
	 */
	private String getInvoiceFileName(PDFInvoice invoice) {
		return invoice.getInvoiceNumber() + "-" +
				LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
				+ "-Abschlagsrechnung-"
				+ invoice.getCustomer().getLastName()
				+ invoice.getCustomer().getFirstName()
				+ ".pdf";
	}

	/**
	 * Only the HTML message is sent, as a one-element list.
	 */
	private List<String> getMailMessages(Booking booking, User user) {
		return Collections.singletonList(getMailHtmlMessage(booking, user));
	}

	/**
	 * Plain-text variant built from the offer text template, with the link taken unkeyed.
	 */
	private String getMailTextMessage(Booking booking, User user) {
		String messageTemplate = DataBase.getInstance().getSoftwareValue("offer.mail.text.template");
		Map<String, String> stringsToReplace = new HashMap<>();
		stringsToReplace.put("salutation", ReplaceConstants.getSalutation(booking.getCustomer()));
		stringsToReplace.put("location", user.getPartner().getAddress().getTown());
		stringsToReplace.put("partner.name", user.getFullName());
		stringsToReplace.put("signature.text", ReplaceConstants.getTextSignature(user.getPartner()));
		stringsToReplace.put("booking.details", "");
		stringsToReplace.put("link", DataBase.getInstance().getSoftwareValue("booking.confirmation.link"));
		return StringTools.replaceProperties(messageTemplate, stringsToReplace);
	}

	/**
	 * Uses the interim bill HTML template and fills only the salutation, the escaped town, the
	 * partner name and the HTML signature; there is no link.
	 */
	private String getMailHtmlMessage(Booking booking, User user) {
		String messageTemplate = DataBase.getInstance().getSoftwareValue("interimbill.mail.html.template");
		Map<String, String> stringsToReplace = new HashMap<>();
		stringsToReplace.put("salutation", ReplaceConstants.getSalutation(booking.getCustomer()));
		stringsToReplace.put("location", StringTools.replaceHtmlEntities(user.getPartner().getAddress().getTown()));
		stringsToReplace.put("partner.name", user.getFullName());
		stringsToReplace.put("signature.html", ReplaceConstants.getHtmlSignature(user.getPartner()));
		return StringTools.replaceProperties(messageTemplate, stringsToReplace);
	}

	/**
	 * Reads the PDF from the stored path. Missing credentials are asked for through the settings
	 * dialog, and a null answer skips sending without a message. The subject is
	 * "Buchungsbestätigung für " followed by the customer's full name.
	 */
	private void sendMail(List<String> messages, Invoice invoice) throws IOException {
		File destination = new File(invoice.getPdfPath());
		MailUser mailUser = new MailUser(DCVBooking.getProperties().getMailSender(), DCVBooking.getProperties().getMailPassword());
		if (mailUser.getAddress() == null || mailUser.getAddress().isEmpty()
				|| mailUser.getPassword() == null || mailUser.getPassword().isEmpty()) {
			mailUser = new SettingsDialog().showMailDialog();
		}
		if (mailUser != null) {
			ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
			FileInputStream inputStream = new FileInputStream(destination);
			FileUtilities.copy(inputStream, pdfBytes);
			Attachment offerAttachment = getAttachment(pdfBytes.toByteArray(), destination.getName());
			Attachment agbAttachment = getAttachment(DataBase.getInstance().download("AGB.pdf"), "AGB.pdf");
			MailService.sendMessage(
					mailUser,
					invoice.getCustomer().getCommunication().getMail(),
					"Buchungsbestätigung für " + invoice.getCustomer().getFullName(),
					messages, offerAttachment, agbAttachment);
		}
	}

	/**
	 * Binary PDF attachment used for both the invoice and "AGB.pdf".
	 */
	private Attachment getAttachment(byte[] content, String name) throws IOException {
		Attachment attachment = new Attachment();
		attachment.setBinary(true);
		attachment.setMimeType("application/pdf");
		attachment.setContent(content);
		attachment.setFilename(name);
		return attachment;
	}
}
