package app.events;

/** A text node of a deferred document: its data is read from its entry on first access. */
public class RefNode extends TextNode implements TableEntry {

    protected final int index;

    public RefNode(SymbolTable table, int index) {
        super(table, null);
        this.index = index;
        setNeedsDataSync(true);
    }

    public int getIndex() {
        return index;
    }

    protected void syncData() {
        super.syncData();
        data = ((SymbolTable) ownerDocument()).getText(index);
    }
}
