/*
 * Lists the mail server kinds; getProtocol gives the lowercase constant name, e.g. "pop3".
 */
package de.h17p.mail;

public enum MailServerType {
    IMAP, POP3, SMTP, SMTPS;

    public String getProtocol() {
        return name().toLowerCase();
    }
}
