/*
 * Implements a namespaced attribute on top of PlainAttr. The namespace URI and qualified name come
 * directly from the public constructor or from a table entry through the protected one, and the
 * getters run any pending sync before they read.
 */
package app.events;

/** An attribute with a namespace URI and a local name. */
public class FileEntry extends PlainAttr {

    protected String namespaceURI;

    protected String localName;

    public FileEntry(LoadContext ownerDocument, String namespaceURI, String qualifiedName) {
        super(ownerDocument, qualifiedName);
        this.namespaceURI = namespaceURI;
        // The local name is the text after the first colon, or the whole name when there is none:
        // "ns:id" gives "id".
        localName = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    }

    protected FileEntry(SymbolTable table, int index) {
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
}
