/*
 * Loads a processing instruction lazily from a SymbolTable: the constructor marks the data as
 * unsynced, and the first read of the name or value fills target from the entry's key and data
 * from its value.
 */
package app.events;

/** A processing instruction of a deferred document: read from its entry on first access. */
public class GroupNode extends AttributeNode implements TableEntry {

    protected final int index;

    public GroupNode(SymbolTable table, int index) {
        super(table, null, null);
        this.index = index;
        setNeedsDataSync(true);
    }

    public int getIndex() {
        return index;
    }

    protected void syncData() {
        super.syncData();
        SymbolTable table = (SymbolTable) ownerDocument();
        target = table.getKey(index);
        data = table.getValue(index);
    }
}
