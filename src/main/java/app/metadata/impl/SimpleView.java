/*
 * Joins up to size grammars' name tables of one kind into one view, where names[i] is the grammar
 * name for tables[i]. get checks the tables in order and returns the first value that accepts lets
 * through. Subclasses narrow what counts by overriding accepts.
 */
package app.metadata.impl;

import app.api.View;
import app.strings.NameTable;

import java.util.Objects;

/** The declarations of one kind: one name table per grammar, found by grammar name and local name. */
public class SimpleView implements View {

    protected final String[] names;
    protected final NameTable[] tables;
    protected final int size;

    public SimpleView(String name, NameTable table) {
        this(new String[]{name}, new NameTable[]{table}, 1);
    }

    public SimpleView(String[] names, NameTable[] tables, int size) {
        this.names = names;
        this.tables = tables;
        this.size = size;
    }

    public int getLength() {
        // Sums the table sizes and skips null tables; every entry counts, which TypedView changes
        // for its narrower accepts.
        int length = 0;
        for (int i = 0; i < size; i++) {
            if (tables[i] != null) {
                length += tables[i].size();
            }
        }
        return length;
    }

    /** The declaration called {@code qualifier} in the grammar called {@code name}, or null. */
    public Object get(String name, String qualifier) {
        // Tables are checked in array order and the first accepted value wins. Grammar names are
        // compared with Objects.equals, so a null name finds a table registered under null.
        for (int i = 0; i < size; i++) {
            if (tables[i] != null && Objects.equals(names[i], name)) {
                Object value = tables[i].get(qualifier);
                if (accepts(value)) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Hook for subclasses; here any non-null value is accepted.
     */
    protected boolean accepts(Object value) {
        return value != null;
    }
}
