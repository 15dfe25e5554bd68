/*
 * Element node that holds its tag name and builds its attribute map lazily on the first
 * getAttributes call. Every attribute getter and setter goes through that map. Any pending data
 * sync runs first, so a table-backed subclass can fill in the name and attributes before they are
 * read. Several accessors are simple aliases of getNodeName or getAttributeNode.
 */
package app.events;

/** An element: a tag name, attributes in a {@link ChildNodeList}, and children. */
public class Node extends ChildContainer
    implements app.xml.dom.Element {

    protected String name;

    protected ChildNodeList attributes;

    public Node(LoadContext ownerDocument, String name) {
        super(ownerDocument);
        this.name = name;
    }

    public short getNodeType() {
        // Fixed element type code; in a show mask it is tested as bit 1 << 0.
        return 1;
    }

    public String getNodeName() {
        if (needsDataSync()) {
            syncData();
        }
        return name;
    }

    public String getTagName() {
        return getNodeName();
    }

    public String getName() {
        return getNodeName();
    }

    public app.dom.Element2 getParent() {
        return getParentNode();
    }

    public ChildNodeList getAttributes() {
        // Sync first, so a deferred element's attributes are in place before the map is handed
        // out.
        if (needsDataSync()) {
            syncData();
        }
        if (attributes == null) {
            // The map is created only once, seeded with getDefaultAttributes, which is null here.
            attributes = new ChildNodeList(this, getDefaultAttributes());
        }
        return attributes;
    }

    /** The attributes an element of this name has by default: none, as no element definitions are kept. */
    public TreeNode getDefaultAttributes() {
        return null;
    }

    public AttrImpl getAttributeNode(String name) {
        return (AttrImpl) getAttributes().getNamedItem(name);
    }

    public AttrImpl getAttr(String name) {
        return getAttributeNode(name);
    }

    public AttrImpl attributeNode(String name) {
        return getAttributeNode(name);
    }

    public AttrImpl getAttributeNodeNS(String namespaceURI, String localName) {
        ChildNodeList map = getAttributes();
        int i = map.findNamePointNS(namespaceURI, localName);
        // A negative index means no match; otherwise the node is read straight from the map's
        // vector.
        return i < 0 ? null : (AttrImpl) map.nodes.elementAt(i);
    }

    /** The value of the named attribute, or "" when there is none. */
    public String getAttribute(String name) {
        AttrImpl attr = getAttributeNode(name);
        return attr == null ? "" : attr.getValue();
    }

    public String getAttributeNS(String namespaceURI, String localName) {
        AttrImpl attr = getAttributeNodeNS(namespaceURI, localName);
        // Gives the same empty-string result as getAttribute when no namespaced attribute matches.
        return attr == null ? "" : attr.getValue();
    }

    public void setAttribute(String name, String value) {
        AttrImpl attr = getAttributeNode(name);
        // A missing attribute is created through the owner document and added to the map before
        // its value is set.
        if (attr == null) {
            attr = ownerDocument().createAttribute(name);
            getAttributes().addEntry(attr);
        }
        attr.setValue(value);
    }

    public Counters cloneNode(boolean deep) {
        Node copy = (Node) super.cloneNode(deep);
        // Passes the copy to cloneSubtree; a null map stays null, and the copy then builds its own
        // map lazily on first access.
        copy.attributes = attributes == null ? null : (ChildNodeList) attributes.cloneSubtree(copy);
        return copy;
    }
}
