package app.events;

/** A CDATA section; in a deferred document its data is read from its entry on first access. */
public class BlockNode extends TextNode implements TableEntry, a.c.a.j {

    protected int index = -1;

    public BlockNode(LoadContext ownerDocument, String data) {
        super(ownerDocument, data);
    }

    public BlockNode(SymbolTable table, int index) {
        super(table, null);
        this.index = index;
        setNeedsDataSync(true);
    }

    public short getNodeType() {
        return 4;
    }

    public String getNodeName() {
        return "#cdata-section";
    }

    public int getIndex() {
        return index;
    }

    protected void syncData() {
        super.syncData();
        data = ((SymbolTable) ownerDocument()).getText(index);
    }
}
