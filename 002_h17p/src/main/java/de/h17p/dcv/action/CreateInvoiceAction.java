/*
 * Looks up the stored offer for a booking request and lets the user choose where to write it as a
 * PDF. It then writes the PDF, opens it for review and, if the user confirms, marks the request as
 * offered, mails the PDF to the customer together with "AGB.pdf" and stores the offer. doAction
 * drives the flow through showAndSaveOffer and saveOffer, and sendMail builds both attachments
 * through getAttachment. The mail body is an HTML template from the software values, filled by
 * getMailHtmlMessage with a link carrying the encrypted offer id. The chosen directory is kept in
 * the application properties as the start directory of the next save dialog.
 */
package de.h17p.dcv.action;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.control.OfferDialog;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.mail.MailHelper;
import de.h17p.dcv.mail.ReplaceConstants;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.User;
import de.h17p.dcv.pdf.OfferCreator;
import de.h17p.io.FileUtilities;
import de.h17p.mail.Attachment;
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

public class CreateInvoiceAction {

	/**
	 * Does nothing when the database holds no offer for the booking, or when the user cancels the
	 * save dialog, because showSaveDialog then returns null.
	 */
	public void doAction(BookingRequest booking, Window parent) {
		try {
			@SuppressWarnings("unused")
			OfferDialog offerDialog = new OfferDialog();
			Offer offer = DataBase.getInstance().findOffer(booking);
			if (offer != null) {
				FileChooser fileChooser = new FileChooser();
				File lastOfferPdfPath = DCVBooking.getProperties().getLastOfferPdfPath();
				// The chooser takes only an existing directory as its start directory.
				lastOfferPdfPath.mkdirs();
				fileChooser.setInitialDirectory(lastOfferPdfPath);
				// Suggests "Angebot-", today's date as yyyy-MM-dd, "-", then the customer's last
				// name and first name with no separator, and ".pdf".
				fileChooser.setInitialFileName(getOfferFileName(booking));
				File destination = fileChooser.showSaveDialog(parent);
				if (destination != null) {
					showAndSaveOffer(booking, offer, destination);
				}
			}
		} catch (IOException e) {
			// An IOException of writing or opening the PDF ends here; one of the mail is reported
			// in saveOffer.
			Alert message = new Alert(AlertType.ERROR);
			message.setContentText("Das PDF Dokument konnte nicht geschrieben werden. Ist die Datei noch im PDF Reader geöffnet?");
			message.showAndWait();
		}
	}

	private void showAndSaveOffer(BookingRequest booking, Offer offer, File destination) throws IOException {
		// The directory is stored before the PDF is written, so the next dialog starts there even
		// if createPdf throws.
		DCVBooking.getProperties().setLastOfferPdfPath(destination.getParentFile());
		OfferCreator.createPdf(offer, destination, DataBase.getInstance().getActualUser().getPartner());
		// Success of createPdf is judged only by the file existing; if it is missing, the method
		// returns without a message.
		if (destination.exists()) {
			ControlHelper.open(destination);
			Alert insertQuestion = new Alert(AlertType.CONFIRMATION);
			insertQuestion.setContentText("Bitte überprüfe das Angebot. Mit Ok speicherst Du das Angebot und schickst eine Email an den Kunden.");
			Optional<ButtonType> result = insertQuestion.showAndWait();
			// Any answer other than OK, including closing the dialog, leaves the status and the
			// database unchanged, but the written PDF stays on disk.
			if (result.isPresent() && result.get().equals(ButtonType.OK)) {
				// Order matters: the status is written and the mail sent before the offer is
				// stored.
				saveOffer(booking, offer.getId(), destination);
				DataBase.getInstance().saveOffer(offer);
			}
		}
	}

	private void saveOffer(BookingRequest booking, int offerId, File destination) throws IOException {
		// The status is set on the in-memory request first, so that updateBookingRequestStatus
		// persists OFFERED.
		booking.setBookingStatus(BookingStatus.OFFERED);
		DataBase.getInstance().updateBookingRequestStatus(booking);
		// A mail failure is caught here, so the status update stands and showAndSaveOffer still
		// goes on to store the offer.
		try {
			sendMail(getMailMessages(booking, offerId, DataBase.getInstance().getActualUser()), booking, destination);
		} catch (IOException e) {
			Alert message = new Alert(AlertType.ERROR);
			message.setContentText("Das Angebot wurde gespeichert, aber die Mail konnte nicht versendet werden.");
			message.showAndWait();
		}
	}

	private String getOfferFileName(BookingRequest booking) {
		return "Angebot-"
		+ LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
		+ "-"
		+ booking.getCustomer().getLastName()
		+ booking.getCustomer().getFirstName()
		+ ".pdf";
	}

	/**
	 * Only the HTML variant is sent, wrapped as a one-element list for the mail call.
	 */
	private List<String> getMailMessages(BookingRequest booking, int offerId, User user) {
		return Collections.singletonList(getMailHtmlMessage(booking, offerId, user));
	}

	/**
	 * Plain-text variant of the mail. It fills signature.text instead of signature.html, and its
	 * link carries no key.
	 */
	private String getMailTextMessage(BookingRequest booking, User user) {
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
	 * Fills the HTML template. The town is passed through replaceHtmlEntities, and booking.details
	 * is blanked. "link" becomes the confirmation link plus "?key=" plus the encrypted offer id,
	 * while "link.display" shows the bare confirmation link.
	 */
	private String getMailHtmlMessage(BookingRequest booking, int offerId, User user) {
		String messageTemplate = DataBase.getInstance().getSoftwareValue("offer.mail.html.template");
		Map<String, String> stringsToReplace = new HashMap<>();
		stringsToReplace.put("salutation", ReplaceConstants.getSalutation(booking.getCustomer()));
		stringsToReplace.put("location", StringTools.replaceHtmlEntities(user.getPartner().getAddress().getTown()));
		stringsToReplace.put("partner.name", user.getFullName());
		stringsToReplace.put("signature.html", ReplaceConstants.getHtmlSignature(user.getPartner()));
		stringsToReplace.put("booking.details", "");
		String confirmationLink = DataBase.getInstance().getSoftwareValue("booking.confirmation.link");
		stringsToReplace.put("link", confirmationLink + "?key=" + DataBase.getInstance().encryptId(offerId));
		stringsToReplace.put("link.display", confirmationLink);
		return StringTools.replaceProperties(messageTemplate, stringsToReplace);
	}

	/**
	 * Reads the whole PDF into memory, downloads "AGB.pdf" from the database as a second
	 * attachment, and sends to the customer's mail address with the subject "Unverbindliches
	 * Angebot für " followed by the customer's full name.
	 */
	private void sendMail(List<String> messages, BookingRequest booking, File destination) throws IOException {
		ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
		FileInputStream inputStream = new FileInputStream(destination);
		FileUtilities.copy(inputStream, pdfBytes);
		Attachment offerAttachment = getAttachment(pdfBytes.toByteArray(), destination.getName());
		Attachment agbAttachment = getAttachment(DataBase.getInstance().download("AGB.pdf"), "AGB.pdf");
		MailHelper.sendMail("Unverbindliches Angebot für "
				+ booking.getCustomer().getFullName(), messages, booking.getCustomer().getCommunication().getMail(), offerAttachment, agbAttachment);
	}

	/**
	 * Builds a binary attachment with MIME type application/pdf; both attachments of the mail go
	 * through here.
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
