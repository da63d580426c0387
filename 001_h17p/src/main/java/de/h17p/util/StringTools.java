package de.h17p.util;

import java.awt.Color;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string helpers. Only the hash cache holds state between calls.
 */
public class StringTools
{
    public static boolean isEmpty(String string)
    {
        return string == null || string.length() == 0;
    }

    /**
     * Creates a boolean from a string. If boolStr equals to "true" or "yes", <code>true</code> will be returned,
     * otherwise false.
     * 
     * @param boolStr the string representing a boolean
     * @return <code>true</code> if boolStr equals to "true" or "yes", otherwise <code>false</code>
     */
    public static boolean createBoolean(String boolStr)
    {
        return boolStr != null && (boolStr.equalsIgnoreCase("true") || boolStr.equalsIgnoreCase("yes"));
    }
    
    /**
     * Creates a color string in the form of "#123456" from a given color
     * 
     * @param color the color
     * @return the color string in the form of "#123456"
     */
    public static String createColorString(Color color)
    {
        // Each component is 0 to 255, so toHexString gives one or two lower-case digits, which are
        // padded to two. For example, Color(10, 200, 5) gives "#0ac805". Alpha is not written.
        return "#" + prependZeros(Integer.toHexString(color.getRed()), 2) +  prependZeros(Integer.toHexString(color.getGreen()), 2) +  prependZeros(Integer.toHexString(color.getBlue()), 2);
    }
    
    /**
     * Creates a string with all items of the array concatenated with a comma delimeter and
     * surrounded by curly brackets.
     * 
     * @param array the array
     * @return the string
     */
    public static String createArrayString(String[] array)
    {
        return "{" + join(Arrays.asList(array), ",") + "}";
    }

    /**
     * Turns each element into the object whose string form join appends.
     */
    public interface Mapper<T>
    {
        Object map(T obj);
    }

    public static <T> String join(Iterator<? extends T> iterator, String delimiter)
    {
        return join(iterator, defaultMapper, delimiter);
    }

    /**
     * A null Iterable gives "", unlike join(Iterable, Mapper, String), which calls iterator() on
     * it directly.
     */
    public static <T> String join(Iterable<? extends T> objects, String delimiter)
    {
        return join((objects == null ? null : objects.iterator()), defaultMapper, delimiter);
    }

    /**
     * A null or empty iterator gives "", and the mapper is then never called. The delimiter goes
     * only between elements, so [1, 2, 3] with "-" gives "1-2-3". A mapped null is written as
     * "null".
     */
    public static <T> String join(Iterator<? extends T> iterator, Mapper<? super T> mapper, String delimiter)
    {
        String result = "";
        if (iterator != null && iterator.hasNext())
        {
            StringBuilder builder = new StringBuilder(String.valueOf(mapper.map(iterator.next())));
            while (iterator.hasNext())
            {
                builder.append(delimiter).append(mapper.map(iterator.next()));
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Null elements are appended as "null". A null array throws in the loop.
     */
    public static String concat(String... strings)
    {
        StringBuilder builder = new StringBuilder();
        for (String string : strings)
        {
            builder.append(string);
        }

        return builder.toString();
    }

    public static String concat(Iterable<String> strings)
    {
        return concat(strings.iterator());
    }

    public static String concat(Iterator<String> iterator)
    {
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext())
        {
            builder.append(iterator.next());
        }

        return builder.toString();
    }

    public static <T> String join(Iterable<? extends T> objects, Mapper<? super T> mapper, String delimiter)
    {
        return join(objects.iterator(), mapper, delimiter);
    }

    /**
     * Mapper returning each object unchanged.
     */
    private final static Mapper<Object> defaultMapper = 
        new Mapper<Object>()
        {
             public Object map(Object obj)
             {
                 return obj;
             }
        };

         
    
    /**
     * Trims all leading spaces, newlines, returns and tabs
     * 
     * @param stringToTrim the string to check
     * @return the string without leading blank characters
     */
    public static String trimLeading(String stringToTrim)
    {
        // Requires a non-empty string, because charAt(0) throws on an empty one. i always runs one
        // ahead of c, so i - 1 is the index of the character the loop stopped at.
        int i = 0;
        char c = stringToTrim.charAt(i++);
        int length = stringToTrim.length();
        while (i < length && (c == ' ' || c == '\n' || c == '\r' || c == '\t'))
        {
            c = stringToTrim.charAt(i++);
        }
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t')
        {
            return "";
        }
        return stringToTrim.substring(i - 1);
    }

    /**
     * Removes all spaces from a string.
     * 
     * @param stringToClear the string to clear
     * @return the cleaned string
     */
    public static String removeAllSpaces(String stringToClear)
    {
        return removeAll(stringToClear, ' ');
    }

    /**
     * Removes all occurences of a character from a string.
     * 
     * @param stringToClear the string to clear
     * @param charToRemove the character to remove
     * @return the cleaned string
     */
    public static String removeAll(String stringToClear, char charToRemove)
    {
        // The result is never longer than the input, so its length is a sufficient capacity.
        StringBuilder buffer = new StringBuilder(stringToClear.length());
        for (int i = 0; i < stringToClear.length(); i++)
        {
            if (stringToClear.charAt(i) != charToRemove)
            {
                buffer.append(stringToClear.charAt(i));
            }
        }
        return buffer.toString();
    }

    /**
     * Returns a string containing the given number of spaces.
     * 
     * @param length the length of the returned string
     * @return the string with spaces
     */
    public static String getSpaceString(int length)
    {
        return append("", length, ' ');
    }

    /**
     * Returns a string containing the given number of zeros.
     * 
     * @param length the length of the returned string
     * @return the string with zeros
     */
    public static String getZeroString(int length)
    {
        return append("", length, '0');
    }

    /**
     * Appends zeros to a given string
     * 
     * @param str the string to append the zeros to
     * @param length the resulting length
     * @return the string with appended zeros
     */
    public static String appendZeros(String str, int length)
    {
        return append(str, length, '0');
    }

    /**
     * Appends spaces to a given string
     * 
     * @param str the string to append the spaces to
     * @param length the resulting length
     * @return the string with appended spaces
     */
    public static String appendSpaces(String str, int length)
    {
        return append(str, length, ' ');
    }

    /**
     * Prepends zeros to a given string
     * 
     * @param str the string to prepend the zeros to
     * @param length the resulting length
     * @return the string with prepended zeros
     */
    public static String prependZeros(String str, int length)
    {
        return prepend(str, length, '0');
    }

    /**
     * Prepends spaces to a given string
     * 
     * @param str the string to prepend the spaces to
     * @param length the resulting length
     * @return the string with prepended spaces
     */
    public static String prependSpaces(String str, int length)
    {
        return prepend(str, length, ' ');
    }

    /**
     * Removes all non-digit characters from a string
     * 
     * @param strToRemove a string containg digits and non-digits
     * @return the cleaned string
     */
    public static String removeNonDigitChars(String strToRemove)
    {
        // After a deletion the next character shifts into position i, so i is stepped back to
        // check it. "a1b2" gives "12". Character.isDigit also accepts non-ASCII Unicode digits.
        StringBuilder buf = new StringBuilder(strToRemove);
        for (int i = 0; i < buf.length(); i++)
        {
            if (!Character.isDigit(buf.charAt(i)))
            {
                buf.deleteCharAt(i--);
            }
        }
        return buf.toString();
    }

    /**
     * Replaces a string with another one. If <code>all</code> is set to <code>true</code> all instances of the string
     * to replace are replaced, otherwise only the first one.
     * 
     * @param s the string to replace a string in
     * @param stringToReplace the string to replace
     * @param stringToInsert the string to insert
     * @param all decides if all instances or only the first one is replaced
     * @return the string with the replaced strings
     */
    public static String replace(String s, String stringToReplace, String stringToInsert, boolean all)
    {
        // If nothing matches, s itself is returned. With all set, each pass replaces the first
        // remaining match and recurses on the text after the inserted string. For
        // example, replace("a-b-c", "-", "+", true) takes two recursive passes to reach "a+b+c".
        StringBuilder buffer = new StringBuilder(s.length() + 128);
        buffer.append(s);
        int index = s.indexOf(stringToReplace);
        if (index == -1)
        {
            return s;
        }
        buffer.replace(index, stringToReplace.length() + index, stringToInsert);
        if (all)
        {
            int end = index + stringToInsert.length();
            return buffer.substring(0, end) + replace(buffer.substring(end), stringToReplace, stringToInsert, true);

        }
        return buffer.toString();
    }
    
    /**
     * Replaces a string with another one. If <code>ignoreCase</code> is set to <code>true</code> the string to replace
     * may contain any combination of upper and lower case and still is replaced.
     * 
     * @param s the string to replace a substring in
     * @param stringToReplace the string to replace
     * @param stringToInsert the string to insert
     * @param ignoreCase decides if case is ignored
     * @return the string with the replaced string
     */
    public static String replaceAll(String s, String stringToReplace, String stringToInsert, boolean ignoreCase)
    {
        // indexBuffer is searched and buffer is edited. Both get the same replacement at the same
        // index, so their offsets stay aligned. With ignoreCase only the search copy is
        // upper-cased, so the unmatched text in the result keeps its original case.
        StringBuffer indexBuffer;
        
        if (ignoreCase)
        {
            stringToReplace = upperCaseChars(stringToReplace);
            indexBuffer = new StringBuffer(upperCaseChars(s));
        }
        else
        {
            indexBuffer = new StringBuffer(s);
        }
        StringBuilder buffer = new StringBuilder(s.length() + 128);

        buffer.append(s);
        int replaceLength = stringToReplace.length();
        int insertLength = stringToInsert.length();
        
        int index = indexBuffer.indexOf(stringToReplace);
        while (index != -1)
        {
            buffer.replace(index, index + replaceLength, stringToInsert);
            indexBuffer.replace(index, index + replaceLength, stringToInsert);
            // The search resumes after the inserted text, so text just inserted is never matched
            // again. Once the insertion reaches the end there is nothing left to search. For
            // example, replaceAll("Foo foo", "foo", "bar", true) gives "bar bar".
            if (index + insertLength < indexBuffer.length())
            {
                index = indexBuffer.indexOf(stringToReplace, index + insertLength);
            }
            else
            {
                index = -1;
            }
        }

        return buffer.toString();
    }

    

    

    /**
     * Upper-cases each character on its own, so the result has the same length as the input.
     */
    private static String upperCaseChars(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = Character.toUpperCase(chars[i]);
        }
        return new String(chars);
    }

    /**
     * The character at position i is replaced by HTML_ENTITIES_REPLACE[i], so both must keep the
     * same length and order.
     */
    private static String HTML_ENTITIES = String.valueOf(new char[] { '&', 'ä', 'Ä', 'ö', 'Ö', 'ü', 'Ü', '"', '<', '>', 'ß' });
    private static String[] HTML_ENTITIES_REPLACE = { "&amp;", "&auml;", "&Auml;", "&ouml;", "&Ouml;", "&uuml;", "&Uuml;", "&quot;", "&lt;", "&gt;", "&szlig;" };
    
    /**
     * Paired by position with XML_ENTITIES_REPLACE, like the HTML tables.
     */
    private static String XML_ENTITIES = "&\"\'<>";
    private static String[] XML_ENTITIES_REPLACE = { "&amp;", "&quot;", "&apos;", "&lt;", "&gt;" };

    /**
     * Replaces all occurences of HTML entities (like ä, ö, ü, "<", ">", etc.) with their HTML replacement forms.
     * 
     * @param stringToReplace the string to replace and clean
     * @return the string with replaced html characters
     */
    public static String replaceHtmlEntities(String stringToReplace)
    {
        // Characters are escaped one at a time, so an '&' inside an existing entity is escaped as
        // well: "&amp;" becomes "&amp;amp;".
        return replaceChars(stringToReplace, HTML_ENTITIES, HTML_ENTITIES_REPLACE);
    }
    
    /**
     * Only the exact lower-case "&nbsp;" is replaced.
     */
    public static String reinsertHtmlSpace(String stringToReplace)
    {
        return stringToReplace.replace("&nbsp;", " ");
    }

    /**
     * Reinserts all occurences of HTML entities (like ä, ö, ü, "<", ">", etc.).
     * 
     * @param stringToReplace the string to clean
     * @return the string with HTML entitie characters
     */
    public static String reinsertHtmlEntities(String stringToReplace)
    {
        // The entities are replaced in reverse order of HTML_ENTITIES_REPLACE, so "&amp;" is undone last.
        return reinsertChars(stringToReplace, HTML_ENTITIES_REPLACE, HTML_ENTITIES);
    }
    
    /**
     * Replaces all occurences of XML entities (like &, ", ', <, >).
     * 
     * @param stringToReplace the string to replace and clean
     * @return the string with replaced XML characters
     */
    public static String replaceXMLEntities(String stringToReplace)
    {
        return replaceChars(stringToReplace, XML_ENTITIES, XML_ENTITIES_REPLACE);
    }

    /**
     * Replaces each character in one string with it's corresponding string in an array.
     * 
     * @param stringToReplace the string to replace and clean
     * @param charsToReplace the string with the characters to replace
     * @param replaceStrings the strings to insert
     * @return the clean string without replaced characters
     */
    public static String replaceChars(String stringToReplace, String charsToReplace, String[] replaceStrings)
    {
        // The doubled capacity is only an initial size; the builder grows as needed.
        // replaceStrings must have an entry for every index of charsToReplace that can occur. For
        // a repeated character, indexOf picks its first position.
        StringBuilder sb = new StringBuilder(stringToReplace.length() * 2);
        int length = stringToReplace.length();
        for (int i = 0; i < length; i++)
        {
            char c = stringToReplace.charAt(i);
            int index = charsToReplace.indexOf(c);
            if (index == -1)
            {
                sb.append(c);
            }
            else
            {
                sb.append(replaceStrings[index]);
            }
        }

        return sb.toString();
    }

    /**
     * Revert method for replaceChars, to reinsert all chars
     */
    public static String reinsertChars(String stringToReplace, String[] replaceStrings, String charsToReinsert)
    {
        // replaceStrings[i] becomes charsToReinsert.charAt(i). Each replacement runs over the
        // whole string, from the last entry to the first, so "&amp;", the first entry of both
        // tables, is undone last and what it produces is not decoded again.
        for (int i = replaceStrings.length - 1; i >= 0; i--)
        {
            stringToReplace = stringToReplace.replace(replaceStrings[i], String.valueOf(charsToReinsert.charAt(i)));
        }
        return stringToReplace;
    }

    /**
     * Replaces each character in one string with it's corresponding character in another string. This method is faster
     * when only characters have to be replaced, otherwise use replaceChars(String, String, String[]).
     * 
     * @param stringToReplace the string to replace and clean
     * @param charsToReplace the string with the characters to replace
     * @param replaceChars the charcters to insert
     * @return the clean string without replaced characters
     */
    public static String replaceChars(String stringToReplace, String charsToReplace, char[] replaceChars)
    {
        // Every character maps to exactly one character, so the output has the same length as the
        // input. replaceChars must be at least as long as charsToReplace.
        StringBuilder sb = new StringBuilder(stringToReplace.length());
        int length = stringToReplace.length();
        for (int i = 0; i < length; i++)
        {
            char c = stringToReplace.charAt(i);
            int index = charsToReplace.indexOf(c);
            if (index == -1)
            {
                sb.append(c);
            }
            else
            {
                sb.append(replaceChars[index]);
            }
        }

        return sb.toString();
    }

    /**
     * Replaces each character found in the charsToReplace string with the replaceChar character.  
     * 
     * @param stringToReplace the string to replace and clean
     * @param charsToReplace the string with the characters to replace
     * @param replaceChar the charcter to insert
     * @return the clean string without replaced characters
     */
    public static String replaceChars(String stringToReplace, String charsToReplace, char replaceChar)
    {
        // Every listed character becomes the same replaceChar. The length is unchanged.
        StringBuilder sb = new StringBuilder(stringToReplace.length());
        int length = stringToReplace.length();
        for (int i = 0; i < length; i++)
        {
            char c = stringToReplace.charAt(i);
            int index = charsToReplace.indexOf(c);
            if (index == -1)
            {
                sb.append(c);
            }
            else
            {
                sb.append(replaceChar);
            }
        }

        return sb.toString();
    }

    /**
     * Removes all characters in a string defined by another string.
     * 
     * @param stringToReplace the string to clean
     * @param charsToRemove the string with the characters to remove
     * @return the clean string without the characters from the removed string
     */
    public static String removeChars(String stringToReplace, String charsToRemove)
    {
        // A character in charsToRemove is dropped; all others are kept in order.
        StringBuilder sb = new StringBuilder(stringToReplace.length());
        int length = stringToReplace.length();
        for (int i = 0; i < length; i++)
        {
            char c = stringToReplace.charAt(i);
            int index = charsToRemove.indexOf(c);
            if (index == -1)
            {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Reverts a string.
     * 
     * @param stringToRevert the string to revert
     * @return the reversed string
     */
    public static String revert(String stringToRevert)
    {
        StringBuilder revertedString = new StringBuilder();
        for (int i = stringToRevert.length(); i > 0; i--)
        {
            revertedString.append(stringToRevert.charAt(i - 1));
        }

        return revertedString.toString();
    }

    /**
     * Prepends a specific character to a string until the given length is reached. If the given string is already
     * longer, it is returned unchanged.
     * 
     * @param str the string to prepend to
     * @param length the resulting length
     * @param c the character to prepend
     * @return the prepended string
     */
    public static String prepend(String str, int length, char c)
    {
        // When str already has at least length characters the loop does not run, and str is
        // returned without truncation. For example, prepend("7", 3, '0') gives "007". A negative
        // length throws when the builder is created.
        StringBuilder retStr = new StringBuilder(length);
        for (int i = 0; i < length - str.length(); i++)
        {
            retStr.append(c);
        }
        retStr.append(str);

        return retStr.toString();
    }

    /**
     * Appends a specific character to a string until the given length is reached. If the given string is already
     * longer, it is returned unchanged.
     * 
     * @param str the string to append to
     * @param length the resulting length
     * @param c the character to append
     * @return the appended string
     */
    public static String append(String str, int length, char c)
    {
        // Same rules as prepend: no truncation, and a negative length throws. getSpaceString(4)
        // gives four spaces.
        StringBuilder retStr = new StringBuilder(length);
        retStr.append(str);
        for (int i = 0; i < length - str.length(); i++)
        {
            retStr.append(c);
        }

        return retStr.toString();
    }

    /**
     * The list holds Strings.
     */
    public static List createLines(String text, String delim)
    {
        return createLines(text, delim, false);
    }

    /**
     * Splits the text at the delimiter characters. A delimiter that does not directly follow a token yields an
     * empty line.
     */
    public static List createLines(String text, String delim, boolean trim)
    {
        // The tokenizer returns delimiters as tokens too. A delimiter right after a non-empty
        // token only ends that token and is skipped. Any other delimiter yields "". For example,
        // "a\n\nb" gives "a", "", "b", "\nb" gives "", "b", and "a\n" gives just "a".
        ArrayList<String> lines = new ArrayList<String>();
        StringTokenizer tokenizer = new StringTokenizer(text, delim, true);
        String line;
        boolean ignoreSeparator = false;
        while (tokenizer.hasMoreElements())
        {
            line = tokenizer.nextToken();
            
            // A delimiter token is always one character long. The length check keeps longer tokens
            // that happen to occur inside delim from being taken for separators.
            if (line.length() == 1 && delim.contains(line))
            {
                if (ignoreSeparator)
                {
                    ignoreSeparator = false;
                    continue;
                }
                else
                {
                    line = "";
                }
            }
            
            // This is checked before trimming, so a line of only blanks still swallows the
            // delimiter that follows it.
            if (line.length() > 0)
            {
                ignoreSeparator = true;
            }
            
            if (trim)
            {
                lines.add(line.trim());
            }
            else
            {
                lines.add(line);
            }
        }

        return lines;
    }

    public static ArrayList<String> splitString(String text, String delim)
    {
        // Every delimiter ends a field, so adjacent delimiters give empty strings. The last field
        // is added only when non-empty. For example, "a,,b," gives "a", "", "b", ",a" gives "",
        // "a", and "" gives an empty list.
        ArrayList<String> lines = new ArrayList<String>();
        int length = text.length();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            char c = text.charAt(i);
            if (delim.indexOf(c) == -1)
            { 
                line.append(c);
            }
            else
            {
                lines.add(line.toString());
                line = new StringBuffer();
            }
        }
        if (line.length() > 0)
        {
            lines.add(line.toString());
        }

        return lines;
    }

    public static String[] split(String text, String delim)
    {
        ArrayList<String> lines = splitString(text, delim);
        
        String[] result = new String[lines.size()];
        lines.toArray(result);
        
        return result;
    }

    /**
     * Parses a string of the form "{a,b,c}" into an array. A comma can be escaped with a backslash.
     */
    public static String[] createStringArray(String stringToParse) throws ParseException
    {
        // Without both braces a ParseException with offset 0 is thrown. Only the content as a
        // whole is trimmed, not each element. "{}" and "{ }" give an empty array, "{a,}" gives
        // "a", "", and "{a\,b,c}" gives "a,b", "c".
        if (stringToParse.startsWith("{") && stringToParse.endsWith("}"))
        {
            ArrayList<String> strings = new ArrayList<String>();
            StringBuffer nextString = null;
            stringToParse = stringToParse.substring(1, stringToParse.length() - 1).trim();
            int length = stringToParse.length();
            if (length > 0)
            {
                nextString = new StringBuffer();
                char testChar;
                for (int i = 0; i < length; i++)
                {
                    testChar = stringToParse.charAt(i);
                    switch (stringToParse.charAt(i))
                    {
                    case ',':
                        strings.add(nextString.toString());
                        nextString = new StringBuffer();
                        break;
                    // "\," becomes a literal comma. A backslash before any other character is
                    // kept, and that character is handled normally afterwards.
                    case '\\':
                        if (i < length - 1)
                        {
                            if (stringToParse.charAt(i + 1) == ',')
                            {
                                i++;
                                nextString.append(',');
                            }
                            else
                            {
                                nextString.append('\\');
                            }
                        }
                        else
                        {
                            nextString.append('\\');
                        }
                        break;
                    default:
                        nextString.append(testChar);
                    }
                }
            }
            if (nextString != null)
            {
                strings.add(nextString.toString());
            }

            String[] stringArray = new String[strings.size()];
            strings.toArray(stringArray);
            return stringArray;
        }
        throw new ParseException("No matching braces found.", 0);
    }

    /**
     * Case-sensitive, and replaces every "${propertyName}".
     */
    public static String replaceProperty(String value, String propertyName, String propertyValue)
    {
        return StringTools.replaceAll(value, "${" + propertyName + '}', propertyValue, false);
    }

    public static String replaceProperties(String value, Map properties)
    {
        return replaceProperties(value, properties, "${", "}");
    }
    
    /**
     * Replaces placeholders enclosed in the begin and end tokens with values from the map or, if missing, from the
     * system properties. Unresolved placeholders are kept.
     */
    public static String replaceProperties(String value, Map properties, String beginToken, String endToken)
    {
        // With a null map the value is returned as is, and system properties are not consulted
        // either.
        StringBuilder cleanValue = new StringBuilder();
        if (properties == null)
        {
            cleanValue.append(value);
        }
        else
        {
            int oldIndex = 0;
            int beginLength, endLength, index;
            int endIndex, nextEnd;
            String propertyName, propertyValue;
            Object valueObject;
            
            beginLength = beginToken.length();
            endLength = endToken.length();
            
            index = value.indexOf(beginToken);
            while (index != -1)
            {
                cleanValue.append(value.substring(oldIndex, index));
                endIndex = value.indexOf(endToken, index);
                // If a begin token has no end token, the original value is returned and
                // substitutions made earlier in this pass are dropped.
                if (endIndex == -1)
                {
                    return value;
                }
                
                propertyName = value.substring(index + beginLength, endIndex);
                // This handles one nested placeholder. For "${a${b}}" the first end token ends
                // "a${b", so the name is extended to the next end token, giving "a${b}". That name
                // is resolved first, for example to "a1" when b is 1, and "a1" is then looked up.
                if (propertyName.contains(beginToken))
                {
                    nextEnd = value.indexOf(endToken, endIndex + 1);
                    if (nextEnd != -1)
                    {
                        endIndex = nextEnd;
                        propertyName =  value.substring(index + beginLength, endIndex);
                        propertyName = replaceProperties(propertyName, properties, beginToken, endToken);
                    }
                }
                propertyValue = null;
                valueObject = properties.get(propertyName);
                if (valueObject != null)
                {
                    // Non-String map values are used through toString().
                    propertyValue = valueObject.toString();
                }
                
                // An empty name from "${}" skips the system lookup, because System.getProperty
                // rejects an empty key.
                if (propertyValue == null && propertyName.length() > 0)
                {
                    propertyValue = System.getProperty(propertyName);
                }
                
                if (propertyValue != null)
                {
                    cleanValue.append(propertyValue);
                }
                else
                {
                    // An unresolved placeholder is written back unchanged so a later pass can
                    // still resolve it.
                    cleanValue.append(beginToken).append(propertyName).append(endToken);
                }
                oldIndex = endIndex + endLength;
                
                index = value.indexOf(beginToken, endIndex);
            }
            
            cleanValue.append(value.substring(oldIndex));
            
            index = cleanValue.indexOf(beginToken);
            // Another pass runs only while placeholders remain and the last pass changed
            // something, so values that contain placeholders get expanded. For example, with a =
            // "${b}" and b = "x", "${a}" becomes "${b}" and then "x".
            if (index != -1 && !value.equals(cleanValue.toString()))
            {
                return replaceProperties(cleanValue.toString(), properties, beginToken, endToken);
            }
        }

        return cleanValue.toString();
    }

    /**
     * The result is true when ifString is null or set, and unless is null or not set. Only
     * presence counts, so a property whose value is "false" still counts as set.
     * Properties.getProperty also searches its defaults.
     */
    public static boolean checkIfUnless(String ifString, String unless, Properties properties)
    {
        boolean result = true;
        if (ifString != null)
        {
            String ifProperty = properties.getProperty(ifString);
            result = ifProperty != null;
        }
        if (result && unless != null)
        {
            String unlessProperty = properties.getProperty(unless);
            result = unlessProperty == null;
        }

        return result;
    }

    /**
     * A key that maps to null counts as not set.
     */
    public static boolean checkIfUnless(String ifString, String unless, Map<String, String> properties)
    {
        boolean result = true;
        if (ifString != null)
        {
            String ifProperty = properties.get(ifString);
            result = ifProperty != null;
        }
        if (result && unless != null)
        {
            String unlessProperty = properties.get(unless);
            result = unlessProperty == null;
        }

        return result;
    }

    /**
     * Returns the bytes as lower case hex pairs separated by colons.
     */
    public static String toHexString(byte[] data)
    {
        // For example, {0x0A, (byte) 0xFF} gives "0a:ff", and an empty array gives "".
        StringBuilder result = new StringBuilder();
        int len = data.length;
        for (int i = 0; i < len; ++i)
        {
            result.append(byte2hex(data[i]));
            if (i < len - 1)
            {
                result.append(":");
            }
        }
        return result.toString();
    }

    private static String byte2hex(byte b)
    {
        char[] ac =
        { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // Masking before the shift keeps a negative byte, which is sign-extended to int, within 0
        // to 15. For (byte) 0xFF both nibbles are 15, giving "ff".
        return new String(new char[] { ac[(b & 240) >> 4], ac[b & 15] });
    }

    /**
     * Matcher for checking whether a string contains control characters or not. 
     */
    public static final Matcher IS_CONTROL_CHARACTER_MATCHER = Pattern.compile("\\p{Cntrl}").matcher("");
    
    /**
     * Checks whether a string contains only displayable characters, e.g. letters, digits and spaces, or controlling 
     * ascii characters.
     * 
     * @param s the string to check
     * @return <code>true</code> if the string contains only displayable characters
     */
    public static boolean isDisplayable(String s)
    {
        // A null string counts as displayable. \p{Cntrl} matches only the ASCII controls 0x00 to
        // 0x1F and 0x7F, so a tab or newline makes the result false.
        return s == null || !IS_CONTROL_CHARACTER_MATCHER.pattern().matcher(s).find();
    }

    /**
     * Returns the hash code of the given string as a string.
     * 
     * @param stringToHash the string to hash
     * @return the hash code
     */
    public static String getHashCode(String stringToHash)
    {
        // String.hashCode can be negative, and different strings can give the same code.
        return String.valueOf(stringToHash.hashCode());
    }

    /**
     * Maps each input string to its assigned hash. All values in the map are distinct from one
     * another.
     */
    private static HashMap<String, String> hashes = new HashMap<String, String>();
    
    /**
     * Returns a unique hash code for the given string. All previously created hashes are reviewed to avoid double 
     * hash codes.
     * 
     * @param stringToHash the string to hash
     * @return the hash code
     */
    public static String getHashCodeAndCache(String stringToHash)
    {
        // On a clash with a hash already handed out, the code is incremented until it is free. For
        // example, if "x" and "y" share code h and "x" came first, "y" gets h + 1. The result
        // therefore depends on the order of calls and on clearHashes. The increment wraps from
        // Integer.MAX_VALUE to MIN_VALUE. containsValue scans every entry, so the cost grows with
        // the cache.
        String hash = hashes.get(stringToHash);
        if (hash == null)
        {
            int hashCode = stringToHash.hashCode();
            hash = String.valueOf(hashCode);
            while (hashes.containsValue(hash))
            {
                hashCode++;
                hash = String.valueOf(hashCode);
            }
            hashes.put(stringToHash, hash);
        }
        
        return hash;
    }
    
    /**
     * Clears all cached hashes.
     */
    public static void clearHashes()
    {
        hashes.clear();
    }
}
