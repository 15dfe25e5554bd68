/*
 * A symbol table that looks names up through a Hashtable and also records entries in insertion
 * order in the shared array.
 */
package app.compile.tree;

import java.util.Hashtable;

class HashSymbolTable extends SymbolTable {
    Hashtable table;

    HashSymbolTable(int size) {
        super();
        // The initial capacity is 2n+1, so 6 keys give 13.
        table = new Hashtable(size * 2 + 1);
        entries = new SymbolEntry[size];
    }

    void put(String name, SymbolEntry entry) {
        table.put(name, entry);
        entries[count++] = entry;
    }

    SymbolEntry get(String name) {
        return (SymbolEntry) table.get(name);
    }
}
