/*
 * Describes one mail server by type, host name, port, security mode and credentials. The String
 * setters turn configuration text into the enums or an int, matching case-insensitively, and
 * getProtocol derives the protocol name from the type.
 */
package de.h17p.mail;

public class MailServer {

    private MailServerType type;
    private String name;
    private int port;
    private SecurityType securityType;
    private Credentials credentials;

    public SecurityType getSecurityType() {
        return securityType;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
    }

    /**
     * Matches the text against the enum constant names ignoring case, so "starttls" or "ssl_tls"
     * work; unknown text leaves the current value unchanged, and a null argument throws
     * NullPointerException.
     */
    public void setSecurity(String securityType) {
        if (securityType.equalsIgnoreCase(SecurityType.None.name())) {
            setSecurityType(SecurityType.None);
        } else if (securityType.equalsIgnoreCase(SecurityType.STARTTLS.name())) {
            setSecurityType(SecurityType.STARTTLS);
        } else if (securityType.equalsIgnoreCase(SecurityType.SSL_TLS.name())) {
            setSecurityType(SecurityType.SSL_TLS);
        }
    }

    public boolean isStartTls() {
        return SecurityType.STARTTLS.equals(securityType);
    }

    /**
     * The type must be set first; for SMTPS this returns "smtps".
     */
    public String getProtocol() {
        return type.getProtocol();
    }

    public MailServerType getType() {
        return type;
    }

    public void setType(MailServerType type) {
        this.type = type;
    }

    /**
     * Same rule as setSecurity: case-insensitive match on constant names, with unknown text
     * ignored.
     */
    public void setType(String type) {
        if (type.equalsIgnoreCase(MailServerType.IMAP.name())) {
            setType(MailServerType.IMAP);
        } else if (type.equalsIgnoreCase(MailServerType.POP3.name())) {
            setType(MailServerType.POP3);
        } else if (type.equalsIgnoreCase(MailServerType.SMTP.name())) {
            setType(MailServerType.SMTP);
        } else if (type.equalsIgnoreCase(MailServerType.SMTPS.name())) {
            setType(MailServerType.SMTPS);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * "587" sets 587, while non-numeric text such as "25a" throws NumberFormatException.
     */
    public void setPort(String port) {
        this.port = Integer.valueOf(port);
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

}
