package a.b.a;

/** The parser's exception. */
public class ParserException extends Exception {

    public ParserException(String message) {
        super(message);
    }
}
