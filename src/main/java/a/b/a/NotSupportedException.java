package a.b.a;

/** Thrown for a feature or property value the parser does not support. */
public class NotSupportedException extends ParserException {

    public NotSupportedException(String message) {
        super(message);
    }
}
