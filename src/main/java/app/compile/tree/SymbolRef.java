/*
 * Pairs a symbol table with a cached flag, and the one-argument constructor sets the flag to true.
 */
package app.compile.tree;

class SymbolRef {
    public boolean cached;
    public SymbolTable table;

    public SymbolRef(SymbolTable table) {
        this(table, true);
    }

    public SymbolRef(SymbolTable table, boolean cached) {
        this.table = table;
        this.cached = cached;
    }
}
