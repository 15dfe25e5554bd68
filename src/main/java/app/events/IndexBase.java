/*
 * Implements the document-type node on top of NamedContainer; it can only be built from a table
 * entry index.
 */
package app.events;

/** The document type: a name, and the declarations as children. */
public class IndexBase extends NamedContainer implements a.c.a.DocumentType {

    protected IndexBase(SymbolTable table, int index) {
        super(table, index);
    }

    public short getNodeType() {
        return 10;
    }
}
