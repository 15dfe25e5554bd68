package a.b.a;

/** Thrown for a feature or property name the parser does not know. */
public class NotRecognizedException extends ParserException {

    public NotRecognizedException(String message) {
        super(message);
    }
}
