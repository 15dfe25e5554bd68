package app.events;

/** A namespaced attribute of a deferred document: read from its entry on first access. */
public class CaseSensitiveAttr extends FileEntry implements TableEntry {

    protected final int index;

    public CaseSensitiveAttr(SymbolTable table, int index) {
        super(table, null, null);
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
        namespaceURI = table.getPrefix(index);
        name = PlainAttr.readFlags(this, table, index);
        localName = name.substring(name.indexOf(':') + 1);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncAttrChildren(this, index);
    }
}
