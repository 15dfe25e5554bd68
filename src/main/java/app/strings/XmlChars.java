/*
 * Tests characters against XML's white space; other spaces, such as U+00A0, return false.
 */
package app.strings;

/** Character classes of XML. */
public class XmlChars {

    /** Whether the character is XML white space (space, tab, line feed, carriage return). */
    public static boolean isWhitespace(char c) {
        return c == 0x20 || c == 0x9 || c == 0xA || c == 0xD;
    }
}
