/*
 * Static text conversions between model and stored data, plus date parsing. replaceSpecialSigns
 * turns each of a fixed set of characters into an escape text: German umlauts, ß, quote marks,
 * angle brackets, ampersand and a few others. replaceUnicode turns escapes for the same set back
 * into the characters, and MessageLine uses the pair in toDTO and fromDTO. replaceDBChars repairs
 * two specific garbled sequences, and mapDate parses ISO dates. Every string method maps null to
 * an empty string.
 */
package de.h17p.dcv.model;

import de.h17p.util.StringTools;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class ModelHelper {

    /**
     * Private so the class cannot be instantiated from outside; all members are static.
     */
    private ModelHelper() {
    }

    public static String replaceSpecialSigns(String original) {
        // Each escape is built from the character's code point. Integer.toHexString gives the
        // digits, which are uppercased with Locale.ROOT so the default locale has no effect.
        // StringTools.prependZeros is applied with width 4, and two backslash characters and 'u'
        // are put in front. Example: '<' has code point 60, giving "3c", then "3C" before padding.
        // The output holds only backslashes, 'u' and hex digits, none of them in the replaced set,
        // so later calls never touch earlier results and call order does not matter.
        return original == null ? "" :
                original
                        .replace("ä", "\\\\u" + StringTools.prependZeros(Integer.toHexString("ä".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("ö", "\\\\u" + StringTools.prependZeros(Integer.toHexString("ö".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("ü", "\\\\u" + StringTools.prependZeros(Integer.toHexString("ü".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("Ä", "\\\\u" + StringTools.prependZeros(Integer.toHexString("Ä".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("Ö", "\\\\u" + StringTools.prependZeros(Integer.toHexString("Ö".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("Ü", "\\\\u" + StringTools.prependZeros(Integer.toHexString("Ü".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("ß", "\\\\u" + StringTools.prependZeros(Integer.toHexString("ß".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("\"", "\\\\u" + StringTools.prependZeros(Integer.toHexString("\"".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("<", "\\\\u" + StringTools.prependZeros(Integer.toHexString("<".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace(">", "\\\\u" + StringTools.prependZeros(Integer.toHexString(">".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("&", "\\\\u" + StringTools.prependZeros(Integer.toHexString("&".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("é", "\\\\u" + StringTools.prependZeros(Integer.toHexString("é".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("´", "\\\\u" + StringTools.prependZeros(Integer.toHexString("´".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("'", "\\\\u" + StringTools.prependZeros(Integer.toHexString("'".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("Ø", "\\\\u" + StringTools.prependZeros(Integer.toHexString("Ø".codePointAt(0)).toUpperCase(Locale.ROOT), 4))
                        .replace("€", "\\\\u" + StringTools.prependZeros(Integer.toHexString("€".codePointAt(0)).toUpperCase(Locale.ROOT), 4));
    }

    /**
     * Maps back to ö and ü the two-character sequences that appear when the UTF-8 bytes of these
     * letters are read as single-byte Latin-1 text. No other characters are repaired.
     */
    public static String replaceDBChars(String original) {
        return original == null ? "" :
                original
                        .replace("Ã¶", "ö")
                        .replace("Ã¼", "ü");
    }

    public static String replaceUnicode(String original) {
        // Looks for a single backslash, 'u' and the same padded uppercase hex code built as in
        // replaceSpecialSigns, and puts the character back. Escapes written with lowercase hex
        // digits are not matched. Each replacement yields one character that is not a backslash,
        // so it cannot form a new escape for a later call.
        return original == null ? "" :
                original
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("ä".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "ä")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("ö".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "ö")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("ü".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "ü")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("Ä".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "Ä")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("Ö".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "Ö")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("Ü".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "Ü")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("ß".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "ß")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("\"".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "\"")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("<".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "<")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString(">".codePointAt(0)).toUpperCase(Locale.ROOT), 4), ">")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("&".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "&")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("é".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "é")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("´".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "´")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("'".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "'")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("Ø".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "Ø")
                        .replace("\\u" + StringTools.prependZeros(Integer.toHexString("€".codePointAt(0)).toUpperCase(Locale.ROOT), 4), "€");
    }

    public static LocalDate mapDate(String dateString) {
        // Null and empty input yields null instead of an exception. Any other text must have the
        // yyyy-MM-dd form of ISO_LOCAL_DATE, or LocalDate.parse throws a DateTimeParseException
        // that is not caught here.
        if (dateString != null && !dateString.isEmpty()) {
            return LocalDate.parse(dateString, DateTimeFormatter.ISO_LOCAL_DATE);
        }
        return null;
    }
}
