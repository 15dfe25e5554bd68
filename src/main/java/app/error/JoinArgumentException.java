package app.error;

/**
 * An IllegalArgumentException whose message is built from several parts.
 */

public class JoinArgumentException extends IllegalArgumentException {
    public JoinArgumentException(String message)
    {
        super(message);
    }

    JoinArgumentException(
        String message1,
        String message2
    ) {
        super(
            decode("")
            + message1
            + decode("")
            + message2
            + decode("")
        );
    }

    JoinArgumentException(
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
            chars[x] = (char)(chars[x] ^ "fyC(\u000F".charAt (x % 5));
        } while (chars.length > ++x);
        return new String (chars);
    }}
