package app.events;

/** The document type of a deferred document: read from its entry on first access. */
public class IndexNode extends IndexBase implements TableEntry {

    protected final int index;

    public IndexNode(SymbolTable table, int index) {
        super(table, null);
        this.index = index;
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
    }

    public int getIndex() {
        return index;
    }

    protected void syncData() {
        super.syncData();
        name = ((SymbolTable) ownerDocument()).getKey(index);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncContainerChildren(this, index);
    }
}
