/*
 * Keeps a Vector of results for each type in a Hashtable, and every method synchronizes on the
 * pool. The pool starts open; close makes store silently drop its input until open is called
 * again, and flush empties all types.
 */
package app.strings;

import app.api.store.Result;
import app.api.store.ResultPool;

import java.util.Hashtable;
import java.util.Vector;

/** A result pool in memory: the results of each grammar type in the order they were stored. */
public class DefaultResultPool implements ResultPool {

    private final Hashtable results = new Hashtable();

    private boolean closed;

    public synchronized void open() {
        closed = false;
    }

    public synchronized void close() {
        closed = true;
    }

    public synchronized void flush() {
        results.clear();
    }

    public synchronized void store(String type, Result[] added) {
        if (closed) {
            return;
        }
        Vector list = (Vector) results.get(type);
        if (list == null) {
            list = new Vector();
            results.put(type, list);
        }
        // Appends in array order; an empty array still creates the type's empty list.
        for (int i = 0; i < added.length; i++) {
            list.addElement(added[i]);
        }
    }
}
