package a.a.a.b;

/** The place in the document that the parser has reached. */
public interface XMLLocator {

    /** The line number. */
    int getLineNumber();

    /** The column number. */
    int getColumnNumber();
}
