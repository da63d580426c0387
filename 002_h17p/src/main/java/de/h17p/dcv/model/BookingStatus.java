/*
 * Lists the booking statuses, each paired with the text stored for it; toString returns that text,
 * and getBookingStatus maps text back to the constant.
 */
package de.h17p.dcv.model;

public enum BookingStatus {
    ACCEPTED("accepted"),
    PENDING("pending"),
    OFFERED("offered"),
    INVOICE_SENT("invoiceSent"),
    DECLINED("declined"),
    CLOSED("closed"),
    REMOVED("removed"),
    BOOKED("booked"),
    ASKED("asked"),
    FREE("free");

    /**
     * Set once per constant by the constructor. toString returns it, so printing or concatenating
     * a status yields this text rather than the constant name, for example INVOICE_SENT gives
     * invoiceSent.
     */
    private String status;

    BookingStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return status;
    }

    /**
     * Maps the ten stored strings. Any other text returns null, and a null argument throws
     * NullPointerException.
     */
    public static BookingStatus getBookingStatus(String status) {
        // Matching is exact and case-sensitive, so, for example, "Accepted" returns null.
        switch (status) {
            case "accepted":
                return ACCEPTED;
            case "pending":
                return PENDING;
            case "offered":
                return OFFERED;
            case "invoiceSent":
                return INVOICE_SENT;
            case "declined":
                return DECLINED;
            case "closed":
                return CLOSED;
            case "removed":
                return REMOVED;
            case "booked":
                return BOOKED;
            case "asked":
                return ASKED;
            case "free":
                return FREE;
        }
        return null;
    }
}
