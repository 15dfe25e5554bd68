package a.b.a;

/** Receives the errors of a parse. */
public interface ParseErrorHandler {

    /** A recoverable error. */
    void error(ParseErrorException error) throws ParserException;
}
