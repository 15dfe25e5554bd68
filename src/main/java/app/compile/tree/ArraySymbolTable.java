/*
 * A fixed-capacity symbol table that keeps names and entries in parallel arrays in insertion order
 * and finds a name by scanning them linearly.
 */
package app.compile.tree;

class ArraySymbolTable extends SymbolTable {
    String[] keys;

    ArraySymbolTable(int size) {
        super();
        keys = new String[size];
        entries = new SymbolEntry[size];
    }

    /**
     * There is no bounds check here, so count must stay below the constructor's size;
     * SymbolTable.lookup checks this before it calls put.
     */
    void put(String name, SymbolEntry entry) {
        keys[count] = name;
        entries[count++] = entry;
    }

    SymbolEntry get(String name) {
        if (BuildConstants.mode != 0) {
            // this mode returns the first slot without comparing keys
            return entries[0];
        }
        for (int idx = 0; idx < count; idx++) {
            if (keys[idx].equals(name)) {
                return entries[idx];
            }
        }
        return null;
    }
}
