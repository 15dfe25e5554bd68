/*
 * Subclasses turn a ParseInput into a Document, or fail with ParserException or IOException.
 */
package b.a.b;

/** A document builder: parses inputs into documents. */
public abstract class DocumentBuilder {

    public abstract a.c.a.Document parse(a.b.a.ParseInput input) throws a.b.a.ParserException, java.io.IOException;
}
