package app.events;

/** An attribute of a deferred document: name, flags and value are read from its entry on first access. */
public class PlainAttr extends AttrImpl implements TableEntry {

    protected final int index;

    public PlainAttr(SymbolTable table, int index) {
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
        name = readFlags(this, (SymbolTable) ownerDocument(), index);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncAttrChildren(this, index);
    }

    /** Sets the specified and identifier flags from an attribute's entry; returns its name. */
    static String readFlags(AttrImpl attr, SymbolTable table, int index) {
        int bits = table.getFlags(index);
        attr.setSpecified((bits & SPECIFIED) != 0);
        attr.setIdAttribute((bits & ID) != 0);
        return table.getKey(index);
    }
}
