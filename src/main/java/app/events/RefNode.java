/*
 * Text node whose data is loaded from a SymbolTable entry on first read; only the data sync flag
 * is set, since a text node has no children to sync.
 */
package app.events;

/** A text node of a deferred document: its data is read from its entry on first access. */
public class RefNode extends TextNode implements TableEntry {

    protected int index = -1;

    protected RefNode(LoadContext ownerDocument, String data) {
        super(ownerDocument, data);
    }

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
