package de.h17p.mail;

import de.h17p.dcv.model.MailUser;
import de.h17p.timesheet.MailHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;

/**
 * Sends the booking program's mails over SMTP, logged in as the mail user. The server (host, port,
 * security) comes from mailServer.properties next to this class.
 */
public class MailService {

	private static final String MAIL_SERVER_SETTINGS = "mailServer.properties";

	private MailService() {
	}

	/**
	 * The messages are the mail's (HTML) parts, followed by the attachments.
	 */
	public static void sendMessage(MailUser from, String to, String subject, List<String> messages,
			Attachment... attachments) throws IOException {
		Mail mail = new Mail();
		mail.getFrom().add(from.getAddress());
		mail.getToRecipients().add(to);
		mail.setSubject(subject);
		mail.getContent().addAll(messages);
		mail.getAttachments().addAll(Arrays.asList(attachments));
		try {
			new MailHelper().sendMessage(mail, getMailServer(from));
		} catch (MessagingException e) {
			throw new IOException(e);
		}
	}

	private static MailServer getMailServer(MailUser user) throws IOException {
		Properties settings = new Properties();
		try (InputStream settingsStream = MailService.class.getResourceAsStream(MAIL_SERVER_SETTINGS)) {
			settings.load(settingsStream);
		}
		MailServer mailServer = new MailServer();
		mailServer.setType(MailServerType.SMTP);
		mailServer.setName(settings.getProperty("host"));
		mailServer.setPort(settings.getProperty("port"));
		mailServer.setSecurity(settings.getProperty("security"));

		Credentials credentials = new Credentials();
		credentials.setName(user.getAddress());
		credentials.setPassword(user.getPassword());
		mailServer.setCredentials(credentials);
		return mailServer;
	}
}
