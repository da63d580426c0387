/*
 * Lists the connection security modes that MailServer.setSecurity parses by constant name.
 */
package de.h17p.mail;

public enum SecurityType {
    None, STARTTLS, SSL_TLS;
}
