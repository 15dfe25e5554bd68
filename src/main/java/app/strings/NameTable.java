/*
 * A String-keyed Hashtable whose initial capacity the caller chooses.
 */
package app.strings;

import java.util.Hashtable;

/** A table of entries by name. */
public class NameTable extends Hashtable<String, Object> {

    public NameTable(int capacity) {
        super(capacity);
    }
}
