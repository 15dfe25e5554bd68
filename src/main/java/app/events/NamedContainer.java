/*
 * Base for named container nodes that load from a SymbolTable. A node is built either with a name
 * directly or with a table index. In the second case its name and children are filled lazily:
 * syncData reads the name by index, and syncChildren asks the table to attach the children.
 */
package app.events;

/** A named node that holds children; in a deferred document its name and children are read from its entry on first access. */
public abstract class NamedContainer extends ChildContainer implements TableEntry {

    protected String name;

    /**
     * Stays -1 for nodes created with a name; only the table constructor sets a real index.
     */
    protected int index = -1;

    protected NamedContainer(LoadContext ownerDocument, String name) {
        super(ownerDocument);
        this.name = name;
    }

    protected NamedContainer(SymbolTable table, int index) {
        super(table);
        this.index = index;
        // Both sync flags start set, so the first name or child access pulls data from the table.
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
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
        // The owner document is cast to SymbolTable, so this sync works only when the owner is a
        // table.
        name = ((SymbolTable) ownerDocument()).getKey(index);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncContainerChildren(this, index);
    }
}
