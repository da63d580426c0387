package de.h17p.mail;

/**
 * The DataSource over an attachment's bytes, with its mime type and file name.
 */
public class ByteArrayDataSource extends javax.mail.util.ByteArrayDataSource {

    public ByteArrayDataSource(Attachment attachment) {
        super(attachment.getContent(), attachment.getMimeType());
        setName(attachment.getFilename());
    }
}
