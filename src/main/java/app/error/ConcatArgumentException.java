package app.error;

/**
 * An IllegalArgumentException whose message is built from several parts.
 */

public class ConcatArgumentException extends IllegalArgumentException {
    public ConcatArgumentException(String message)
    {
        super(message);
    }

    ConcatArgumentException(
        String message1,
        String message2
    ) {
        super(
            decode("")
            + message1
            + decode("")
            + message2
            + ""
        );
    }

    ConcatArgumentException(
        String message1,
        String message2,
        String message3
    ) {
        super(
            decode("")
            + message1
            + decode("")
            + message2
            + decode("")
            + message3
            + ""
        );
    }

    private final static String EMPTY_TEXT = "";

    private static String decode (String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray ();
        int x = 0;
        do {
            chars[x] = (char)(chars[x] ^ "u}&\u000E\r".charAt (x % 5));
        } while (chars.length > ++x);
        return new String (chars);
    }}
