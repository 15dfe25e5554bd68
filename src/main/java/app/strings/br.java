package app.strings;

/** Character classes of XML. */
public class br {

    /** Whether the character is XML white space (space, tab, line feed, carriage return). */
    public static boolean j(char c) {
        return c == 0x20 || c == 0x9 || c == 0xA || c == 0xD;
    }
}
