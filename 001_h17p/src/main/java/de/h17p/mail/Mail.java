/*
 * Holds the data of one outgoing mail and does no sending itself. Every list starts as an empty
 * ArrayList and its getter hands out that same list, so callers add senders, recipients, content
 * parts and attachments in place. Only the subject has a setter.
 */
package de.h17p.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail to send: sender, recipients, subject, content parts (text or HTML) and attachments. The
 * lists are filled through their getters.
 */
public class Mail {

    private List<String> from = new ArrayList<>();
    private List<String> toRecipients = new ArrayList<>();
    private List<String> ccRecipients = new ArrayList<>();
    private List<String> bccRecipients = new ArrayList<>();
    private String subject;
    /**
     * Content parts are plain strings, and nothing in this class marks a part as text or HTML.
     */
    private List<String> content = new ArrayList<>();
    private List<Attachment> attachments = new ArrayList<>();

    public List<String> getFrom() {
        return from;
    }

    public List<String> getToRecipients() {
        return toRecipients;
    }

    public List<String> getCcRecipients() {
        return ccRecipients;
    }

    public List<String> getBccRecipients() {
        return bccRecipients;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getContent() {
        return content;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
