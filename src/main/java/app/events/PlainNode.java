/*
 * Element built from a SymbolTable entry. The table constructor sets both sync flags, so syncData
 * fills the name and attributes, and syncChildren the children, once each on first access.
 */
package app.events;

/** An element of a deferred document: its name, attributes and children are read from its entry on first access. */
public class PlainNode extends Node implements TableEntry {

    protected int index = -1;

    protected PlainNode(LoadContext ownerDocument, String name) {
        super(ownerDocument, name);
    }

    public PlainNode(SymbolTable table, int index) {
        super(table, null);
        this.index = index;
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
    }

    public int getIndex() {
        return index;
    }

    /** Reads the name, and puts the attributes chained on the entry into the attribute map. */
    protected void syncData() {
        super.syncData();
        SymbolTable table = (SymbolTable) ownerDocument();
        name = table.getKey(index);
        // The table's listener flag is cleared while the stored attributes are added, then set
        // back to its earlier value.
        boolean listeners = table.isHasListeners();
        table.setHasListeners(false);
        // The entry's flags hold the index of the first attribute entry; each attribute links to
        // the next through getPrevSibling until -1.
        for (int attr = table.getFlags(index); attr != -1; attr = table.getPrevSibling(attr)) {
            getAttributes().addEntry((AttrImpl) table.getEntry(attr));
        }
        table.setHasListeners(listeners);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncContainerChildren(this, index);
    }
}
