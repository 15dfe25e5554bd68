/*
 * Subclasses hand out a DocumentReader, or fail with ParserException.
 */
package b.a.b;

/** A parser that reads through a reader. */
public abstract class SAXParser {

    public abstract a.b.a.DocumentReader getReader() throws a.b.a.ParserException;
}
