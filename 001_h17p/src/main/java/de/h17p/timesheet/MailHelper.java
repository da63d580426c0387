/*
 * Reads time-recording mails from a mandator's IMAPS inbox, finds the employee named on the first
 * non-blank body line, and sends outgoing mails through an SMTP transport. readTimeRecordMessages
 * opens a Store and keeps it in a field. The returned messages, and any getMailReader or
 * findEmployee call on them, depend on that store staying open, so close comes last. getMailReader
 * turns a plain body, or the first part of a multipart body, into a line reader with line-break
 * tags changed to newlines. findEmployee cleans the first line and splits it into first and last
 * name for the mandator's lookup, while sendMessage builds a multipart message from a Mail's text
 * parts and attachments.
 */
package de.h17p.timesheet;

import com.sun.mail.smtp.SMTPTransport;

import de.h17p.mail.Attachment;
import de.h17p.mail.ByteArrayDataSource;
import de.h17p.mail.Mail;
import de.h17p.mail.MailConfiguration;
import de.h17p.mail.MailServer;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.Mandator;
import de.h17p.util.StringTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.SearchTerm;

public class MailHelper
{
	public static final String MAIL_FOLDER_INBOX = "INBOX";

	/**
	 * Subject prefix for time-recording mails; readTimeRecordMessages matches it case-sensitively
	 * at the very start of the subject, so "zeiterfassung ..." or " Zeiterfassung" is not picked
	 * up.
	 */
	public static final String TIME_RECORDING_PREFIX = "Zeiterfassung";

	public static final String DATE_LINE_PREFIX = "Datum";

	/**
	 * Lookup map whose get answers an empty string for every key; cleanDataLine passes it to
	 * replaceProperties with < and > delimiters, so every name found between them resolves to
	 * empty text.
	 */
	private static final EmptyProperties EMPTY_PROPERTIES = new EmptyProperties();

	/**
	 * Lookup map that answers a newline for keys starting with br in any case, such as br, BR or
	 * br/, and null for all others; getMailReader uses it so that line-break tags become real line
	 * ends.
	 */
	private static final NewLineProperties NEW_LINE_PROPERTIES = new NewLineProperties();

	/**
	 * Store opened by readTimeRecordMessages and released by close; the returned messages belong
	 * to a folder of this store, so close should only follow once they have been read.
	 */
	private Store store;

	public List<Message> readTimeRecordMessages(Mandator mandator, long lastRead) throws MessagingException
	{
		return readTimeRecordMessages(mandator);
	}

	public List<Message> readTimeRecordMessages(Mandator mandator) throws MessagingException
	{
		// Each call opens a new connection and puts it in the field that close uses.
		store = openStore(mandator);
		Folder inbox = store.getFolder(MAIL_FOLDER_INBOX);
		// Opened read-only, so reading the messages does not change their flags on the server.
		inbox.open(Folder.READ_ONLY);

		List<Message> timeRecordMessages = new ArrayList<Message>();
		Message[] messages = inbox.getMessages();
		for (Message message : messages)
		{
			// Messages without a subject are skipped; the null check comes first because
			// startsWith would otherwise throw.
			if (message.getSubject() != null && message.getSubject().startsWith(TIME_RECORDING_PREFIX)) timeRecordMessages.add(message);
		}

		return timeRecordMessages;
	}

	public void close() throws MessagingException
	{
		// Does nothing when no store was opened or the connection is already gone, so calling it
		// more than once is harmless.
		if (store != null && store.isConnected())
		{
			store.close();
		}
	}

	public Employee findEmployee(Message message, Mandator mandator) throws IOException, MessagingException
	{
		BufferedReader mailReader = getMailReader(message);
		Employee employee = findEmployee(mandator, mailReader);
		mailReader.close();

		return employee;
	}

	/**
	 * Consumes lines up to and including the first non-blank one, which is taken as the employee's
	 * name, so a caller that keeps reading continues after that line. Returns null when the body
	 * has no non-blank line.
	 */
	public Employee findEmployee(Mandator mandator, BufferedReader mailReader) throws IOException
	{
		String line = mailReader.readLine();
		while (line != null && line.trim().length() == 0)
		{
			line = mailReader.readLine();
		}
		if (line == null) return null;

		// Trimmed first so the name split does not meet a leading space: "  Anna Berg" untrimmed
		// would give an empty first name at index 0 and match nobody.
		line = cleanDataLine(line.trim());

		return findEmployee(line, mandator);
	}

	public String cleanDataLine(String line)
	{
		line = StringTools.reinsertHtmlEntities(line);
		line = StringTools.reinsertHtmlSpace(line);
		line = StringTools.replaceProperties(line, EMPTY_PROPERTIES, "<", ">");

		return line;
	}

	public BufferedReader getMailReader(Message message) throws IOException, MessagingException
	{
		BufferedReader mailReader = null;
		String content = "";
		// Plain string content is used as is. For multipart content only the first body part is
		// read, following nested multiparts, and used when it is a String. Any other content type
		// leaves the reader empty.
		if (message.getContent() instanceof String)
		{
			content = (String)message.getContent();
		}
		else
		if (message.getContent() instanceof MimeMultipart)
		{
			MimeMultipart multipart = (MimeMultipart)message.getContent();
			Object partContent = multipart.getBodyPart(0).getContent();
			while (partContent instanceof Multipart)
			{
				partContent = ((Multipart)partContent).getBodyPart(0).getContent();
			}
			if (partContent instanceof String) content = (String)partContent;
		}
		// Line-break tags found between < and > become newlines before the text is wrapped, so
		// readLine can split an HTML body at those tags.
		content = StringTools.replaceProperties(content, NEW_LINE_PROPERTIES, "<", ">");
		mailReader = new BufferedReader(new StringReader(content));

		return mailReader;
	}

	public void sendMessage(Mail mail, MailServer connection) throws MessagingException
	{
		Properties props = new Properties();

		// Authentication is requested when either the user name or the password is non-empty; both
		// null or empty gives auth false.
		Boolean isUserSet = (connection.getCredentials().getName() != null && ! connection.getCredentials().getName().isEmpty())
							|| connection.getCredentials().getPassword() != null && ! connection.getCredentials().getPassword().isEmpty();
		props.put("mail.transport.protocol", connection.getProtocol());
		// Property names are built from the protocol, e.g. protocol smtp gives mail.smtp.host and
		// mail.smtp.auth.
		props.put("mail." + connection.getProtocol() + ".host", connection.getName());
		props.put("mail." + connection.getProtocol() + ".auth", isUserSet.toString());

		Session smtpSession = Session.getInstance(props);
		// JavaMail then writes the whole protocol exchange to the console for every message sent.
		smtpSession.setDebug(true);

		// The cast needs a protocol whose transport is an SMTPTransport, such as smtp; STARTTLS
		// follows the connection setting.
		SMTPTransport transport = (SMTPTransport)smtpSession.getTransport();
		transport.setStartTLS(connection.isStartTls());
		// Connects before the try block, so the finally below only closes a transport that did
		// connect.
		transport.connect(connection.getName(), connection.getPort(), connection.getCredentials().getName(),
						connection.getCredentials().getPassword());

		try
		{
			MimeMessage msg = new MimeMessage(smtpSession);
			Multipart multipart = new MimeMultipart();
			// Only the first From entry becomes the sender; the list must hold at least one
			// address.
			msg.setFrom(new InternetAddress(mail.getFrom().get(0)));
			setRecipients(mail, msg);
			msg.setSubject(mail.getSubject());
			msg.setSentDate(new Date());

			// Text parts are added before attachments, so the multipart lists the body first and
			// the attachments after it.
			appendContent(mail, multipart);
			appendAttachments(mail, multipart);
			msg.setContent(multipart);
			// getAllRecipients collects To, Cc and Bcc, so every listed address receives the
			// message.
			transport.sendMessage(msg, msg.getAllRecipients());
		}
		finally
		{
			// Runs even when building or sending the message throws.
			transport.close();
		}
	}

	/**
	 * Converts each of the three lists one-to-one into an InternetAddress array; an empty list
	 * sets an empty array for that type, and a malformed address throws AddressException before
	 * anything is sent.
	 */
	private static void setRecipients(Mail mail, MimeMessage msg) throws MessagingException
	{
		int length = mail.getToRecipients().size();
		Address[] to = new Address[length];
		for (int i = 0; i < length; i ++)
		{
			to[i] = new InternetAddress(mail.getToRecipients().get(i));
		}
		msg.setRecipients(Message.RecipientType.TO, to);

		length = mail.getCcRecipients().size();
		Address[] cc = new Address[length];
		for (int i = 0; i < length; i ++)
		{
			cc[i] = new InternetAddress(mail.getCcRecipients().get(i));
		}
		msg.setRecipients(Message.RecipientType.CC, cc);

		length = mail.getBccRecipients().size();
		Address[] bcc = new Address[length];
		for (int i = 0; i < length; i ++)
		{
			bcc[i] = new InternetAddress(mail.getBccRecipients().get(i));
		}
		msg.setRecipients(Message.RecipientType.BCC, bcc);
	}

	private static void appendAttachments(Mail mail, Multipart multipart) throws MessagingException
	{
		// A null attachment list adds nothing; empty attachments are skipped one by one.
		if (mail.getAttachments() != null)
		{
			for (Attachment attachment : mail.getAttachments())
			{
				if (!attachment.isEmpty())
				{
					MimeBodyPart body = new MimeBodyPart();
					// Binary attachments carry their bytes and file name; text attachments become
					// a plain text part without a file name.
					if (attachment.isBinary())
					{
						body.setDataHandler(new DataHandler (new ByteArrayDataSource(attachment)));
						body.setFileName(attachment.getFilename());
					}
					else
					{
						body.setText(attachment.getStringContent());
					}
					multipart.addBodyPart(body);
				}
			}
		}
	}

	private static void appendContent(Mail mail, Multipart multipart) throws MessagingException
	{
		for (String s : mail.getContent())
		{
			MimeBodyPart body = new MimeBodyPart();
			// Detection looks only at the first characters: "<html" or "<HTML"; a leading space or
			// mixed case such as "<Html" goes out as plain text.
			if (s.startsWith("<html") || s.startsWith("<HTML"))
			{
				// With its charset, so that umlauts arrive as written.
				body.setText(s, "UTF-8", "html");
			}
			else
			{
				body.setText(s);
			}
			multipart.addBodyPart(body);
		}
	}

	private Employee findEmployee(String name, Mandator mandator)
	{
		// A name without a space matches no employee. The first name is the text before the first
		// space, and the last name is everything after it, so "Anna Maria Berg" gives last name
		// "Maria Berg". Non-breaking spaces inside the first name become ordinary spaces.
		int index = name.indexOf(' ');
		if (index < 0) return null;
		String firstName = name.substring(0, index).replace('\u00A0', ' ').trim();
		String lastName = name.substring(index + 1).trim();

		return mandator.getEmployeeByName(firstName, lastName);
	}

	private Store openStore(Mandator mandator) throws MessagingException
	{
		// create properties field
		Properties props = new Properties();
		// IMAP over SSL on the configured port.
		props.setProperty("mail.store.protocol", "imaps");
		// A new Session is built for every call; host, port and credentials all come from the
		// mandator's incoming server.
		Session session = Session.getInstance(props, null);
		Store store = session.getStore();
		MailConfiguration configuration = mandator.getMailConfiguration();
		store.connect(configuration.getIncomingServer().getName(), configuration.getIncomingServer().getPort(),
						configuration.getIncomingServer().getCredentials().getName(),
						configuration.getIncomingServer().getCredentials().getPassword());

		return store;
	}

	private class NewTimeRecordSearchTerm extends SearchTerm
	{
		private Calendar newerThen;

		public boolean match(Message message)
		{
			try
			{
				if (message.getSubject().startsWith(TIME_RECORDING_PREFIX))
				{

				}
			}
			catch (MessagingException e)
			{
				e.printStackTrace();
			}

			return false;
		}

		private void setNewerThen(long lastRead)
		{
			newerThen = new GregorianCalendar();
			newerThen.setTimeInMillis(lastRead);
		}
	}

	private static class EmptyProperties extends HashMap<String, String>
	{
		public String get(Object key)
		{
			return "";
		}
	}

	private static class NewLineProperties extends HashMap<String, String>
	{
		public String get(Object key)
		{
			String keyString = ((String)key).toLowerCase();
			return keyString.startsWith("br") ? "\n" : null;
		}
	}
}
