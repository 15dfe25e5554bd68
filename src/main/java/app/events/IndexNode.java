/*
 * Gives the document type a public constructor that takes a table entry index.
 */
package app.events;

/** The document type of a deferred document: read from its entry on first access. */
public class IndexNode extends IndexBase {

    public IndexNode(SymbolTable table, int index) {
        super(table, index);
    }
}
