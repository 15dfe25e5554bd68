/*
 * Implements an element with a namespace URI and a local name, given directly or loaded lazily
 * from a SymbolTable entry. Both getters run any pending data sync before they read.
 */
package app.events;

/** An element with a namespace URI and a local name; in a deferred document, read from its entry on first access. */
public class CaseSensitiveNode extends PlainNode {

    protected String namespaceURI;

    protected String localName;

    public CaseSensitiveNode(LoadContext ownerDocument, String namespaceURI, String qualifiedName) {
        super(ownerDocument, qualifiedName);
        this.namespaceURI = namespaceURI;
        // The local name is the text after the first colon, or the whole name when there is none:
        // "ns:item" gives "item", and "item" gives "item" because indexOf returns -1 and the
        // substring starts at 0.
        localName = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    }

    public CaseSensitiveNode(SymbolTable table, int index) {
        super(table, index);
    }

    public String getNamespaceURI() {
        if (needsDataSync()) {
            syncData();
        }
        return namespaceURI;
    }

    public String getLocalName() {
        if (needsDataSync()) {
            syncData();
        }
        return localName;
    }

    protected void syncData() {
        super.syncData();
        namespaceURI = ((SymbolTable) ownerDocument()).getPrefix(index);
        localName = name.substring(name.indexOf(':') + 1);
    }
}
