/*
 * Attribute that loads lazily from a SymbolTable entry. The table constructor marks data and
 * children as unsynced. syncData then reads the flags and the name by index, and syncChildren asks
 * the table to build the value's children.
 */
package app.events;

/** An attribute of a deferred document: name, flags and value are read from its entry on first access. */
public class PlainAttr extends AttrImpl implements TableEntry {

    /**
     * Stays -1 unless the attribute is built from a table entry.
     */
    protected int index = -1;

    protected PlainAttr(LoadContext ownerDocument, String name) {
        super(ownerDocument, name);
    }

    public PlainAttr(SymbolTable table, int index) {
        super(table, null);
        this.index = index;
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
    }

    public int getIndex() {
        return index;
    }

    /** Reads the name, and the specified and identifier flags. */
    protected void syncData() {
        super.syncData();
        SymbolTable table = (SymbolTable) ownerDocument();
        // The entry's flags field carries the SPECIFIED and ID bits for this attribute.
        int bits = table.getFlags(index);
        setSpecified((bits & SPECIFIED) != 0);
        setIdAttribute((bits & ID) != 0);
        name = table.getKey(index);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncAttrChildren(this, index);
    }
}
