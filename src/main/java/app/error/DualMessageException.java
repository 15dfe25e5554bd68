package app.error;

/**
 * A WrappedException whose message is built from two parts.
 */

public class DualMessageException extends WrappedException {
    public DualMessageException(String message, String details) {
        super(decode2("") + message + decode2("") + details);
    }

    private final static String EMPTY_TEXT = "";

    private static String decode2 (String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray ();
        int x = 0;
        do {
            chars[x] = (char)(chars[x] ^ "+{8*\u0003".charAt (x % 5));
        } while (chars.length > ++x);
        return new String (chars);
    }}
