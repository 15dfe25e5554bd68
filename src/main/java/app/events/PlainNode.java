package app.events;

/** An element of a deferred document: its name, attributes and children are read from its entry on first access. */
public class PlainNode extends Node implements TableEntry {

    protected final int index;

    public PlainNode(SymbolTable table, int index) {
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
        SymbolTable table = (SymbolTable) ownerDocument();
        name = table.getKey(index);
        readAttributes(this, table, index);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncContainerChildren(this, index);
    }

    /** Puts the attributes chained on an element's entry into its attribute map. */
    static void readAttributes(Node element, SymbolTable table, int index) {
        boolean listeners = table.isHasListeners();
        table.setHasListeners(false);
        for (int attr = table.getFlags(index); attr != -1; attr = table.getPrevSibling(attr)) {
            element.getAttributes().addEntry((AttrImpl) table.getEntry(attr));
        }
        table.setHasListeners(listeners);
    }
}
