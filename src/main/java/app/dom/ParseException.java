/*
 * Adds no members; the code and message go straight to DOMException.
 */
package app.dom;

/** The DOM exception under this package's name (see {@link a.c.a.DOMException}). */
public class ParseException extends a.c.a.DOMException {

    public ParseException(short code, String message) {
        super(code, message);
    }
}
