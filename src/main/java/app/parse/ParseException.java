/*
 * A checked exception that carries only its message.
 */
package app.parse;

/** An event of a parse that does not fit the document built so far. */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
