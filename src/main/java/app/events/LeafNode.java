/*
 * Implements a comment node that either holds its data directly or loads it on first read from the
 * value of its SymbolTable entry.
 */
package app.events;

/** A comment; in a deferred document its data is read from its entry on first access. */
public class LeafNode extends ChildNode implements TableEntry, a.c.a.Comment {

    protected String data;

    /**
     * Stays -1 for a comment built from data, which has no table entry.
     */
    protected int index = -1;

    public LeafNode(LoadContext ownerDocument, String data) {
        super(ownerDocument);
        this.data = data;
    }

    public LeafNode(SymbolTable table, int index) {
        super(table);
        this.index = index;
        // Defers the read: getNodeValue calls syncData, which fetches the data and clears the
        // flag.
        setNeedsDataSync(true);
    }

    public short getNodeType() {
        return 8;
    }

    public String getNodeName() {
        return "#comment";
    }

    public String getNodeValue() {
        if (needsDataSync()) {
            syncData();
        }
        return data;
    }

    public int getIndex() {
        return index;
    }

    protected void syncData() {
        super.syncData();
        data = ((SymbolTable) ownerDocument()).getValue(index);
    }
}
