package app.events;

/** An element declaration of a deferred document's type: its name is read from its entry on first access. */
public class PrefixNode extends ChildContainer implements TableEntry {

    protected String name;

    protected final int index;

    public PrefixNode(SymbolTable table, int index) {
        super(table);
        this.index = index;
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
    }

    public short getNodeType() {
        return 21;
    }

    public String getNodeName() {
        if (needsDataSync()) {
            syncData();
        }
        return name;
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
