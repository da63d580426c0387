/*
 * Starts an in-process GreenMail SMTP server with one login user, sends a Mail to it through
 * MailHelper.sendMessage, then reads the received MimeMessage back. The checks show how the Mail
 * maps onto MIME: the two content strings become body parts 0 and 1 in the order added, and the
 * attachment becomes part 2 with its filename and exact bytes.
 */
package de.h17p.timesheet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import de.h17p.mail.Attachment;
import de.h17p.mail.Credentials;
import de.h17p.mail.Mail;
import de.h17p.mail.MailServer;
import de.h17p.mail.MailServerType;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Sending a mail over SMTP, logged in, to a GreenMail started by the test.
 */
class MailHelperTest {

	/**
	 * Static, so one server serves the whole class; the dynamic port avoids clashes with a fixed
	 * SMTP port, and the configured user is what lets the authenticated send succeed.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("info@localhost", "info"));

	@Test
	void sendsTextAndHtmlPartsAndAnAttachment() throws Exception {
		Mail mail = new Mail();
		mail.getFrom().add("info@localhost");
		mail.getToRecipients().add("erika@localhost");
		mail.setSubject("Ihr Angebot");
		mail.getContent().add("Viele Grüße");
		mail.getContent().add("<html><body><p>Viele Grüße</p></body></html>");
		Attachment offer = new Attachment();
		offer.setBinary(true);
		offer.setMimeType("application/pdf");
		offer.setFilename("Angebot.pdf");
		offer.setContent(new byte[] { '%', 'P', 'D', 'F', (byte) 0xE4, 0 });
		mail.getAttachments().add(offer);
		MailServer server = new MailServer();
		server.setType(MailServerType.SMTP);
		server.setName("localhost");
		// The port is read from the running server because it is only chosen at start.
		server.setPort(greenMail.getSmtp().getPort());
		// The name and password must match the user configured on the extension, or the login is
		// refused.
		Credentials credentials = new Credentials();
		credentials.setName("info@localhost");
		credentials.setPassword("info");
		server.setCredentials(credentials);

		new MailHelper().sendMessage(mail, server);

		// Delivery can lag behind sendMessage, so this waits up to 5000 ms for exactly one message
		// and fails if it does not arrive.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage received = greenMail.getReceivedMessages()[0];
		assertEquals("Ihr Angebot", received.getSubject());
		assertEquals("erika@localhost", received.getAllRecipients()[0].toString());
		// The cast holds only because content plus an attachment produced a multipart message.
		MimeMultipart parts = (MimeMultipart) received.getContent();
		assertEquals("Viele Grüße", parts.getBodyPart(0).getContent());
		assertEquals("<html><body><p>Viele Grüße</p></body></html>", parts.getBodyPart(1).getContent());
		BodyPart attachment = parts.getBodyPart(2);
		assertEquals("Angebot.pdf", attachment.getFileName());
		// Decoding the part's stream and comparing the bytes shows the binary content survives the
		// transfer encoding unchanged.
		assertArrayEquals(offer.getContent(), attachment.getInputStream().readAllBytes());
	}
}
