/*
 * Holds the incoming and outgoing MailServer settings of one mail setup as two plain properties;
 * either stays null until its setter is called.
 */
package de.h17p.mail;

public class MailConfiguration {

    private MailServer incomingServer;
    private MailServer outgoingServer;

    public MailServer getIncomingServer() {
        return incomingServer;
    }

    public void setIncomingServer(MailServer incomingServer) {
        this.incomingServer = incomingServer;
    }

    public MailServer getOutgoingServer() {
        return outgoingServer;
    }

    public void setOutgoingServer(MailServer outgoingServer) {
        this.outgoingServer = outgoingServer;
    }

}
