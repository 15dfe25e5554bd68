/*
 * Turns an exception's message key into its text; format returns the key itself, so callers always
 * receive the key as the message.
 */
package app.events;

/**
 * Builds the messages of the library's exceptions. The message texts live in
 * resource bundles whose names are hidden strings; with no bundle the message
 * is the key.
 */
public class Messages {

    public static String format(String domain, String key, Object[] arguments) {
        return key;
    }
}
