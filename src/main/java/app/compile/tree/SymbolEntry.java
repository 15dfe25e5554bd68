/*
 * A plain record for one symbol: its name, a kind code, a level and attached data.
 */
package app.compile.tree;

class SymbolEntry {
    public int kind;
    public Object data;
    public String name;
    public int level;

    public SymbolEntry(String name, int kind, int level, Object data) {
        this.name = name;
        this.kind = kind;
        this.level = level;
        this.data = data;
    }
}
