package a.b.a;

/** A parse error at a place in a document: its system id and line. */
public class ParseErrorException extends ParserException {

    private final String systemId;
    private final int line;

    public ParseErrorException(String message, String systemId, int line) {
        super(message);
        this.systemId = systemId;
        this.line = line;
    }

    /** The system id of the document, or null. */
    public String getSystemId() {
        return systemId;
    }

    /** The line of the error, or -1. */
    public int getLineNumber() {
        return line;
    }
}
