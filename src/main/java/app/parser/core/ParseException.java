/*
 * Keeps the cause in its own field rather than in Throwable's cause, so getCause() stays null and
 * stack traces do not show it.
 */
package app.parser.core;

// A parse failure that may carry the exception that caused it
public class ParseException extends Exception {
    private final Throwable nestedCause;

    public ParseException(String message) {
        this(message, null);
    }

    public ParseException(String message, Throwable nestedCause) {
        super(message);
        this.nestedCause = nestedCause;
    }

    public Throwable getNestedCause() {
        return nestedCause;
    }
}
