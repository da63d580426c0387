/*
 * Sends a mail with the configured sender account, falling back to a settings dialog when the
 * stored sender address or password is null or empty. If that dialog returns no account, the
 * method returns without sending anything.
 */
package de.h17p.dcv.mail;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.model.MailUser;
import de.h17p.dcv.settings.SettingsDialog;
import de.h17p.mail.Attachment;
import de.h17p.mail.MailService;

import java.io.IOException;
import java.util.List;

public class MailHelper {

	public static void sendMail(String subject, List<String> messages, String sendTo,
			Attachment... attachments) throws IOException {

		MailUser mailUser = new MailUser(DCVBooking.getProperties().getMailSender(),
				DCVBooking.getProperties().getMailPassword());

		boolean useDialog = mailUser.getAddress() == null || mailUser.getAddress().isEmpty()
				|| mailUser.getPassword() == null || mailUser.getPassword().isEmpty();

		if (useDialog) {
			// MailUser from dialog
			mailUser = new SettingsDialog().showMailDialog();
		}

		if (mailUser != null) {
			MailService.sendMessage(mailUser, sendTo, subject, messages, attachments);
		}
	}
	
}
