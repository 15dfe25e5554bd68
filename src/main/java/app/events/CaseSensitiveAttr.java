/*
 * Fills a namespaced attribute lazily: after the inherited sync, the namespace comes from the
 * table's getPrefix for this index and the local name from the name.
 */
package app.events;

/** A namespaced attribute of a deferred document: read from its entry on first access. */
public class CaseSensitiveAttr extends FileEntry {

    public CaseSensitiveAttr(SymbolTable table, int index) {
        super(table, index);
    }

    protected void syncData() {
        super.syncData();
        namespaceURI = ((SymbolTable) ownerDocument()).getPrefix(index);
        localName = name.substring(name.indexOf(':') + 1);
    }
}
