/*
 * Maps language keys such as "default" and "de" to field settings, with the annotation naming the
 * value class.
 */
package de.h17p.dcv.wp.booking;

import de.h17p.json.JsonMap;

import java.util.HashMap;

@JsonMap(valueClass = LanguageSettings.class)
public class LanguageValues extends HashMap<String, LanguageSettings> {
}
