/*
 * Lets each table-backed node type report its entry index in the same way.
 */
package app.events;

/** A node of a deferred document: it knows the index of its entry in the {@link SymbolTable}. */
public interface TableEntry {

    int getIndex();
}
