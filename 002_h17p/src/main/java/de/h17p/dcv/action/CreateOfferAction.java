/*
 * Two doAction entries pass an offer built in OfferDialog to the public saveOffer. That method
 * asks for a destination, writes the PDF through OfferCreator, opens it, and shows a confirmation
 * dialog with a mail check box. The boolean returned by saveOffer tells the booking-request
 * variant whether to mark the request as offered, so the status changes only after the user
 * confirmed. Sending uses the mail sender and password from the application properties; when
 * either is empty, it asks for them through the settings dialog. The mail carries the offer PDF
 * and "AGB.pdf" from the database.
 */
package de.h17p.dcv.action;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.control.OfferDialog;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.mail.ReplaceConstants;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.MailUser;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.User;
import de.h17p.dcv.pdf.OfferCreator;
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

import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Lets the user build an offer, writes it as a PDF and shows it for review. On OK it stores the
 * offer and, when "Per Mail versenden" is ticked, mails it to the customer.
 */
public class CreateOfferAction {

	/**
	 * A null customer is ignored. Pending customer changes are written to the database before the
	 * offer dialog opens.
	 */
	public void doAction(Customer customer, Window parent) {
		if (customer != null) {
			DataBase.getInstance().saveCustomerChanges(customer);
			OfferDialog offerDialog = new OfferDialog();
			// A null offer from the dialog ends the action without saving anything.
			Offer offer = offerDialog.showDialog(customer);
			if (offer != null) {
				saveOffer(offer, parent);
			}
		}
	}

	/**
	 * The request becomes OFFERED only when saveOffer reports that the user confirmed; a cancel or
	 * a write error leaves its status unchanged.
	 */
	public void doAction(BookingRequest booking, Window parent) {
		OfferDialog offerDialog = new OfferDialog();
		Offer offer = offerDialog.showDialog(booking);
		if (offer != null) {
			if (saveOffer(offer, parent)) {
				booking.setBookingStatus(BookingStatus.OFFERED);
				DataBase.getInstance().updateBookingRequestStatus(booking);
			}
		}
	}

	/**
	 * Returns true only when the PDF was written and the user pressed OK. It returns false on a
	 * cancelled chooser, a missing PDF, a declined confirmation, or an IOException, in which case
	 * an error alert is shown first.
	 */
	public boolean saveOffer(Offer offer, Window parent) {
		try {
			FileChooser fileChooser = new FileChooser();
			File lastOfferPdfPath = DCVBooking.getProperties().getLastOfferPdfPath();
			// The chooser needs an existing start directory, so a missing one is created first.
			if (!lastOfferPdfPath.exists()) {
				lastOfferPdfPath.mkdirs();
			}
			fileChooser.setInitialDirectory(lastOfferPdfPath);
			fileChooser.setInitialFileName(getOfferFileName(offer.getCustomer()));
			File destination = fileChooser.showSaveDialog(parent);
			if (destination != null) {
				return showAndSaveOffer(offer, destination);
			}
		} catch (IOException e) {
			Alert message = new Alert(AlertType.ERROR);
			message.setContentText("Das PDF Dokument konnte nicht geschrieben werden. Ist die Datei noch im PDF Reader geöffnet?");
			message.showAndWait();
		}
		return false;
	}

	private boolean showAndSaveOffer(Offer offer, File destination) throws IOException {
		// The parent directory is remembered before the PDF is written, so a failed write still
		// changes the next start directory.
		DCVBooking.getProperties().setLastOfferPdfPath(destination.getParentFile());
		OfferCreator.createPdf(offer, destination, DataBase.getInstance().getActualUser().getPartner());
		if (destination.exists()) {
			ControlHelper.open(destination);
			Alert insertQuestion = new Alert(AlertType.CONFIRMATION);
			((Stage) insertQuestion.getDialogPane().getScene().getWindow()).getIcons().add(DCVBooking.APPLICATION_ICON);
			insertQuestion.getDialogPane().getScene().getStylesheets().add("de/h17p/dcv/stylesheet.css");
			// A custom content pane with this label and a check box replaces the alert's plain
			// text.
			Label question = new Label("Bitte überprüfe das Angebot. Mit Ok wird das Angebot gespeichert. Du kannst das Angebot ausdrucken und persönlich übergeben und/oder es direkt per Mail verschicken.");
			question.getStyleClass().add("questionFont");
			question.setPadding(new Insets(0, 0, 10, 0));
			question.setMaxWidth(400);
			CheckBox mailCheckBox = new CheckBox("Per Mail versenden");
			// The box is ticked and enabled only when the customer has a non-empty mail address.
			// For a null or "" address it is unticked and disabled, so no mail is attempted.
			boolean mailExists = offer.getCustomer().getCommunication().getMail() != null && !offer.getCustomer().getCommunication().getMail().isEmpty();
			mailCheckBox.setSelected(mailExists);
			mailCheckBox.setDisable(!mailExists);
			BorderPane content = new BorderPane();
			content.setPadding(new Insets(20, 20, 15, 20));
			content.setCenter(question);
			content.setBottom(mailCheckBox);
			insertQuestion.getDialogPane().setContent(content);
			question.setWrapText(true);
			insertQuestion.getDialogPane();

			Optional<ButtonType> result = insertQuestion.showAndWait();
			// Returns true even if the mail fails, because saveOffer catches and reports that
			// failure itself.
			if (result.isPresent() && result.get().equals(ButtonType.OK)) {
				saveOffer(offer, destination, mailCheckBox.isSelected());
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the offer first: the link key of the mail is built from the id it gets.
	 */
	private void saveOffer(Offer offer, File destination, boolean sendMail) throws IOException {
		DataBase.getInstance().saveOffer(offer);
		if (sendMail) {
			// A failed mail shows its own alert here, but the offer is already stored at that
			// point.
			try {
				sendMail(getMailMessages(offer.getCustomer(), offer.getId(), DataBase.getInstance().getActualUser()), offer.getCustomer(), destination);
			} catch (IOException e) {
				Alert message = new Alert(AlertType.ERROR);
				message.setContentText("Das Angebot wurde gespeichert, aber die Mail konnte nicht versendet werden.");
				message.showAndWait();
			}
		}
	}

	/**
	 * Builds "Angebot-", today's date as yyyy-MM-dd, "-", then last name and first name with no
	 * separator, and ".pdf".
	 */
	private String getOfferFileName(Customer customer) {
		return "Angebot-"
		+ LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
		+ "-"
		+ customer.getLastName()
		+ customer.getFirstName()
		+ ".pdf";
	}

	/**
	 * Only the HTML message is sent, as a one-element list.
	 */
	private List<String> getMailMessages(Customer customer, int offerId, User user) {
		return Collections.singletonList(getMailHtmlMessage(customer, offerId, user));
	}

	/**
	 * Plain-text variant keyed on a booking request. It uses signature.text and a link without a
	 * key.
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
	 * "link" appends "?key=" and the encrypted id of the already stored offer to the confirmation
	 * link, and "link.display" shows the bare link. The town is HTML-escaped.
	 */
	private String getMailHtmlMessage(Customer customer, int offerId, User user) {
		String messageTemplate = DataBase.getInstance().getSoftwareValue("offer.mail.html.template");
		Map<String, String> stringsToReplace = new HashMap<>();
		stringsToReplace.put("salutation", ReplaceConstants.getSalutation(customer));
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
	 * When the stored sender or password is null or empty, the settings dialog is asked for
	 * credentials. If it returns null, nothing is sent and no error is shown.
	 */
	private void sendMail(List<String> messages, Customer customer, File destination) throws IOException {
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
			// Sends from the chosen MailUser to the customer's address, with the subject
			// "Unverbindliches Angebot für " and the full name.
			MailService.sendMessage(mailUser, customer.getCommunication().getMail(), "Unverbindliches Angebot für "
					+ customer.getFullName(), messages, offerAttachment, agbAttachment);
		}
	}

	/**
	 * Binary PDF attachment; used for both the offer and "AGB.pdf".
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
