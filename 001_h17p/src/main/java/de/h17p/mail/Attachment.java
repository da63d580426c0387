package de.h17p.mail;

/**
 * An attachment of a mail: binary content with mime type and file name, or text.
 */
public class Attachment {

    private boolean binary;
    private String mimeType;
    private byte[] content;
    private String filename;

    public boolean isBinary() {
        return binary;
    }

    public void setBinary(boolean binary) {
        this.binary = binary;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * True when there is no content or it has no bytes.
     */
    public boolean isEmpty() {
        return content == null || content.length == 0;
    }

    /**
     * The content as text in the platform charset.
     */
    public String getStringContent() {
        return new String(content);
    }
}
