/*
 * Fixed field ids for the booking form, where customer fields, total, options title and message
 * area take 1 to 12.
 */
package de.h17p.dcv.wp.booking;

/**
 * Ids must stay unique within one form.
 */
public interface FieldIndices {
    int TITLE_ID = 1;
    int FIRST_NAME_ID = 2;
    int LAST_NAME_ID = 3;
    int EMAIL_ID = 4;
    int STREET_ID = 5;
    int HOUSE_NUMBER_ID = 6;
    int POSTAL_CODE_ID = 7;
    int TOWN_ID = 8;
    int COUNTRY_ID = 9;
    int TOTAL_ID = 10;
    int OPTIONS_ID = 11;
    int MESSAGES_ID = 12;

    int HANDOVER_SUM_ID = 20;
    int FINAL_CLEANUP_ID = 21;

    /**
     * This value lies above every fixed id declared in this interface.
     */
    int ACCESSORRIES_START_INDEX = 50;
}
