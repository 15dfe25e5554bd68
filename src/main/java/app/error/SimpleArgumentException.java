/*
 * Builds IllegalArgumentException messages either from one given string or by joining two strings
 * with text from decode, which XORs each character against a repeating five-character key.
 */
package app.error;

/**
 * An IllegalArgumentException whose message is built from two parts.
 */

public class SimpleArgumentException extends IllegalArgumentException {
    public SimpleArgumentException(String message)
    {
        super(message);
    }

    SimpleArgumentException(String message1, String message2) {
        super(
            decode("")
            + message1
            + decode("")
            + message2
            + ""
        );
    }

    private final static String EMPTY_TEXT = "";

    private static String decode (String s) {
        // The do-while below reads chars[0] before it tests the length, so an empty string must
        // return here first.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray ();
        int x = 0;
        do {
            // Character x is XORed with key character x % 5, so the key repeats every five
            // characters.
            chars[x] = (char)(chars[x] ^ "5vAjP".charAt (x % 5));
        } while (chars.length > ++x);
        return new String (chars);
    }}
