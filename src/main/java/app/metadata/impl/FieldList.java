/*
 * Gives a read-only view of the first length handles, which fits Scope's handles array with its
 * handleCount.
 */
package app.metadata.impl;

import app.api.HandleInfo;
import app.api.HandleList;
import app.metadata.Handle;

/** The first {@code length} handles of an array. */
public class FieldList implements HandleList {

    private final Handle[] handles;
    private final int length;

    public FieldList(Handle[] handles, int length) {
        this.handles = handles;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public HandleInfo item(int index) {
        // Indexes below 0 or at or beyond length return null; unused array slots stay hidden.
        return index >= 0 && index < length ? handles[index] : null;
    }
}
