/*
 * Gives a read-only view of the first length grammars of an array, with null for any index out of
 * range.
 */
package app.metadata.impl;

import app.api.EntryTable;
import app.metadata.Scope;

/** The first {@code length} grammars of an array. */
public class EntryArray implements EntryTable {

    private final Scope[] entries;
    private final int length;

    public EntryArray(Scope[] entries, int length) {
        this.entries = entries;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public Object item(int index) {
        // An out-of-range index yields null rather than an exception, and slots at or beyond
        // length are never exposed.
        return index >= 0 && index < length ? entries[index] : null;
    }
}
