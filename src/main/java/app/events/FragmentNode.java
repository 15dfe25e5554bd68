package app.events;

/** An entity reference; in a deferred document read from its entry on first access. */
public class FragmentNode extends ChildContainer implements TableEntry, a.c.a.s {

    protected String name;

    protected int index = -1;

    public FragmentNode(LoadContext ownerDocument, String name) {
        super(ownerDocument);
        this.name = name;
    }

    public FragmentNode(SymbolTable table, int index) {
        super(table);
        this.index = index;
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
    }

    public short getNodeType() {
        return 5;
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
