/*
 * Gives a read-only view of the first length names of an array, with null for any index out of
 * range.
 */
package app.metadata.impl;

import app.api.MetaData;

/** The first {@code length} names of an array. */
public class NameArray implements MetaData {

    private final String[] names;
    private final int length;

    public NameArray(String[] names, int length) {
        this.names = names;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public String item(int index) {
        // Bounds are checked against length, not against the array, so a longer array's extra
        // slots are ignored.
        return index >= 0 && index < length ? names[index] : null;
    }
}
