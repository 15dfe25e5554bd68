package app.events;

/** An element with a namespace URI and a local name; in a deferred document, read from its entry on first access. */
public class CaseSensitiveNode extends Node implements TableEntry {

    protected String namespaceURI;

    protected String localName;

    protected int index = -1;

    public CaseSensitiveNode(LoadContext ownerDocument, String namespaceURI, String qualifiedName) {
        super(ownerDocument, qualifiedName);
        this.namespaceURI = namespaceURI;
        localName = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    }

    public CaseSensitiveNode(SymbolTable table, int index) {
        super(table, null);
        this.index = index;
        setNeedsDataSync(true);
        setNeedsChildrenSync(true);
    }

    public int getIndex() {
        return index;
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
        SymbolTable table = (SymbolTable) ownerDocument();
        name = table.getKey(index);
        namespaceURI = table.getPrefix(index);
        localName = name.substring(name.indexOf(':') + 1);
        PlainNode.readAttributes(this, table, index);
    }

    protected void syncChildren() {
        ((SymbolTable) ownerDocument()).syncContainerChildren(this, index);
    }
}
