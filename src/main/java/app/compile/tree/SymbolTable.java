/*
 * Base for symbol tables that intern names. create picks an array table for up to five keys and a
 * hash table above that, so 5 keys give an array table and 6 give a hash table.
 */
package app.compile.tree;

public abstract class SymbolTable {
    static final int HASH_THRESHOLD = 5;

    int count;
    SymbolEntry[] entries;

    static SymbolTable create(int maxKeys) {
        if (maxKeys > HASH_THRESHOLD) {
            return new HashSymbolTable(maxKeys);
        } else {
            return new ArraySymbolTable(maxKeys);
        }
    }

    SymbolTable() {
        count = 0;
    }

    abstract void put(String name, SymbolEntry entry);

    abstract SymbolEntry get(String name);

    /**
     * For a known key, returns the stored name. An unknown name is added as a kind 0 entry while
     * capacity remains, and the argument is returned either way.
     */
    public String lookup(String name) {
        SymbolEntry entry = get(name);
        if (entry != null) {
            return entry.name;
        }
        if (count < entries.length) {
            put(name, new SymbolEntry(name, 0, 0, null));
        }
        return name;
    }
}
