package app.compile.tree;

abstract class SymbolTable {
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
}
