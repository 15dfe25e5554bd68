/*
 * Narrows SimpleView to namespace declarations of a single kind, both in lookups and in counting.
 */
package app.metadata.impl;

import app.api.NamespaceInfo;
import app.strings.NameTable;

/** A view over the namespace tables that keeps only the declarations of one kind (15 or 16). */
public class TypedView extends SimpleView {

    private final short type;

    public TypedView(String name, NameTable table, short type) {
        super(name, table);
        this.type = type;
    }

    public TypedView(String[] names, NameTable[] tables, int size, short type) {
        super(names, tables, size);
        this.type = type;
    }

    /**
     * Counts value by value, because a table's size also counts models of the other kind. A table
     * holding two kind-15 models and one kind-16 model counts 2 for type 15.
     */
    public int getLength() {
        int length = 0;
        for (int i = 0; i < size; i++) {
            if (tables[i] != null) {
                for (java.util.Iterator it = tables[i].values().iterator(); it.hasNext(); ) {
                    if (accepts(it.next())) {
                        length++;
                    }
                }
            }
        }
        return length;
    }

    protected boolean accepts(Object value) {
        // A null or non-namespace value fails the instanceof test, so get skips it and moves on to
        // the next table.
        return value instanceof NamespaceInfo && ((NamespaceInfo) value).getKind() == type;
    }
}
