/*
 * Acts as the document node. It creates every node kind, owns those nodes, and allows at most one
 * element and one document type among its children, which it tracks in root and indexRoot.
 * importNode and copyChildren copy nodes of any document into this one through the factory
 * methods. An identifier table maps ID values to elements and is kept current by setValue on ID
 * attributes. The tree code calls the package-private hooks at each change, and setAttrNode and
 * removedAttrNode forward attribute changes to those hooks.
 */
package app.events;

import java.util.Hashtable;

import app.dom.ParseException;

/**
 * The document: the owner and factory of its nodes, the root of its tree
 * (one element and the nodes around it), and its identifiers. The event
 * hooks that the tree calls do nothing here; {@link MutationEventSupport}
 * fills them in.
 */
public abstract class LoadContext extends ChildContainer
    implements app.xml.dom.NodeFactory, a.c.a.Document {

    /**
     * The single element child, or null; insertBefore and removeChild keep it in step.
     */
    protected Node root;

    /** The document type. */
    protected IndexBase indexRoot;

    /** The elements by identifier. */
    protected Hashtable listenerTable;

    protected boolean xmlStandalone;
    protected boolean strictErrorChecking = true;
    protected String xmlVersion;
    protected String documentURI;
    protected String inputEncoding;
    protected String xmlEncoding;

    public LoadContext() {
    }

    public LoadContext(boolean grammarAccess) {
    }

    public LoadContext(a.c.a.DocumentType doctype) {
        this(doctype, false);
    }

    public LoadContext(a.c.a.DocumentType doctype, boolean grammarAccess) {
        this(grammarAccess);
        if (doctype != null) {
            IndexBase type = (IndexBase) doctype;
            // Setting the type's owner to this document first makes its owner document this one,
            // so the ownership check in ChildContainer.insertBefore accepts it.
            type.owner = this;
            appendChild(type);
        }
    }

    public short getNodeType() {
        return 9;
    }

    public String getNodeName() {
        return "#document";
    }

    public LoadContext ownerDocument() {
        return this;
    }

    public app.xml.dom.NodeFactory getOwnerDocument() {
        // Returns null, as the DOM requires for a document; ownerDocument() still returns this, so
        // the tree code always finds the document.
        return null;
    }

    public Counters parentNode() {
        return null;
    }

    public app.dom.Element2 insertBefore(app.xml.dom.Element2 newChild, app.xml.dom.Element2 refChild) {
        short type = newChild.getNodeType();
        // A second element or a second document type is rejected, but reinserting the current one
        // is allowed, which moves it among the document's children.
        if ((type == 1 && root != null && root != newChild) || (type == 10 && indexRoot != null && indexRoot != newChild)) {
            throw new ParseException((short) 3, null);
        }
        // Recorded only after the inherited insert succeeds, so a rejected insert leaves root and
        // indexRoot as they were.
        app.dom.Element2 added = super.insertBefore(newChild, refChild);
        if (type == 1) {
            root = (Node) added;
        } else if (type == 10) {
            indexRoot = (IndexBase) added;
        }
        return added;
    }

    public app.dom.Element2 removeChild(app.xml.dom.Element2 oldChild) {
        app.dom.Element2 removed = super.removeChild(oldChild);
        // Clears the record when the element or document type leaves, so a new one can be
        // inserted.
        if (removed == root) {
            root = null;
        } else if (removed == indexRoot) {
            indexRoot = null;
        }
        return removed;
    }

    public Node getRootElement() {
        if (needsChildrenSync()) {
            syncChildren();
        }
        return root;
    }

    public Node createElement(String tagName) {
        return new Node(this, tagName);
    }

    public Node createElementNS(String namespaceURI, String qualifiedName) {
        return new CaseSensitiveNode(this, namespaceURI, qualifiedName);
    }

    public AttrImpl createAttribute(String name) {
        return new AttrImpl(this, name);
    }

    public FileEntry createAttributeNS(String namespaceURI, String qualifiedName) {
        return new FileEntry(this, namespaceURI, qualifiedName);
    }

    public TextNode createTextNode(String data) {
        return new TextNode(this, data);
    }

    public BlockNode createCDATASection(String data) {
        return new BlockNode(this, data);
    }

    public FragmentNode createEntityReference(String name) {
        return new FragmentNode(this, name);
    }

    public AttributeNode createProcessingInstruction(String target, String data) {
        return new AttributeNode(this, target, data);
    }

    public LeafNode createComment(String data) {
        return new LeafNode(this, data);
    }

    /** A copy, owned by this document, of a node of any document; a deep copy holds copies of the children. */
    public Counters importNode(app.xml.dom.Element2 source, boolean deep) {
        Counters copy;
        // Chooses by DOM node type: 1 element, 2 attribute, 3 text, 4 CDATA section, 5 entity
        // reference, 7 processing instruction, 8 comment.
        switch (source.getNodeType()) {
            case 1: {
                // Uses the namespace-aware factory only when the source has a local name; a node
                // made without namespaces has none and becomes a plain element.
                Node element = source.getLocalName() == null
                    ? createElement(source.getNodeName())
                    : createElementNS(source.getNamespaceURI(), source.getNodeName());
                app.dom.NodeList attributes = source.getAttributes();
                // Copies only specified attributes, each as a deep import; the cast expects the
                // source's attributes to be AttrImpl nodes.
                for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
                    AttrImpl attr = (AttrImpl) attributes.item(i);
                    if (attr.isSpecified()) {
                        element.getAttributes().addEntry(importNode(attr, true));
                    }
                }
                copy = element;
                break;
            }
            case 2: {
                AttrImpl attr = source.getLocalName() == null
                    ? createAttribute(source.getNodeName())
                    : createAttributeNS(source.getNamespaceURI(), source.getNodeName());
                // The new attribute has no owner, so setValue fires no hook and touches no
                // identifier; the value arrives flattened to one string, so there are no children
                // to copy.
                attr.setValue(source.getNodeValue());
                return attr;
            }
            case 3:
                copy = createTextNode(source.getNodeValue());
                break;
            case 4:
                copy = createCDATASection(source.getNodeValue());
                break;
            case 5:
                // An entity reference comes back without children, even for a deep import.
                return createEntityReference(source.getNodeName());
            case 7:
                copy = createProcessingInstruction(source.getNodeName(), source.getNodeValue());
                break;
            case 8:
                copy = createComment(source.getNodeValue());
                break;
            default:
                // Documents, document types and any other kind not listed above cannot be
                // imported.
                throw new ParseException((short) 9, null);
        }
        if (deep) {
            // Children are imported recursively and appended in source order; the copies already
            // belong to this document, so appendChild accepts them.
            for (app.dom.Element2 child = source.getFirstChild(); child != null; child = child.getNextSibling()) {
                copy.appendChild(importNode(child, true));
            }
        }
        return copy;
    }

    /**
     * Imports each child of this document into target in order and appends it there; a shallow
     * copy copies nothing.
     */
    protected void copyChildren(MutationEventSupport target, boolean deep) {
        if (needsChildrenSync()) {
            syncChildren();
        }
        if (deep) {
            for (ChildNode child = firstChild; child != null; child = child.nextSibling) {
                target.appendChild(target.importNode(child, true));
            }
        }
    }

    /**
     * Tells the user data handlers of a node that it was cloned, imported or
     * removed. The nodes of this model keep no user data, so there is none to tell.
     */
    protected void getEventSupported(MutationEventSupport source, MutationEventSupport target, short operation) {
    }

    public void putIdentifier(String id, app.dom.Element element) {
        if (needsDataSync()) {
            syncData();
        }
        // The table is created on the first identifier; a repeated id replaces the earlier
        // element, and Hashtable rejects a null id or element with a NullPointerException.
        if (listenerTable == null) {
            listenerTable = new Hashtable();
        }
        listenerTable.put(id, element);
    }

    public void removeIdentifier(String id) {
        if (needsDataSync()) {
            syncData();
        }
        // There is nothing to remove before any identifier has been registered.
        if (listenerTable != null) {
            listenerTable.remove(id);
        }
    }

    /** An attribute was set on an element, replacing previous (or null). */
    void setAttrNode(AttrImpl attr, AttrImpl previous) {
        dispatchAttrReplace(attr, previous);
    }

    /** An attribute of the given name was taken off its element. */
    void removedAttrNode(AttrImpl attr, Counters oldOwner, String name) {
        dispatchAttrInsert(attr, oldOwner, name);
    }

    // Event hooks; MutationEventSupport overrides them.

    protected boolean dispatchEvent(Counters target, a.c.a.g.Event event) {
        // Reports that no default action was prevented, since no listener runs here.
        return false;
    }

    void updateAttrRefOnChange(Counters node, boolean hasAttrEvents) {
    }

    void dispatchNodeRemoval(Counters parent, Counters child, boolean hasAttrEvents) {
    }

    void dispatchNodeInsertion(Counters parent, Counters child, boolean hasAttrEvents) {
    }

    void dispatchNodeChange(Counters parent, boolean hasAttrEvents) {
    }

    void notifyRangesRemoved(Counters child) {
    }

    void dispatchAttrValueChange(AttrImpl attr, String oldValue) {
    }

    void dispatchAttrReplace(AttrImpl attr, AttrImpl previous) {
    }

    void dispatchAttrInsert(AttrImpl attr, Counters oldOwner, String name) {
    }

    // The a.c.a document interface, bridged to the methods above.

    public a.c.a.Element newElement(String tagName) {
        return createElement(tagName);
    }

    public a.c.a.Element newElementNS(String namespaceURI, String qualifiedName) {
        return createElementNS(namespaceURI, qualifiedName);
    }

    public a.c.a.Attr newAttribute(String name) {
        return createAttribute(name);
    }

    public a.c.a.Attr newAttributeNS(String namespaceURI, String qualifiedName) {
        return createAttributeNS(namespaceURI, qualifiedName);
    }

    public a.c.a.Text newTextNode(String data) {
        return createTextNode(data);
    }

    public a.c.a.CDATASection newCDATASection(String data) {
        return createCDATASection(data);
    }

    public a.c.a.EntityReference newEntityReference(String name) {
        return createEntityReference(name);
    }

    public a.c.a.ProcessingInstruction newProcessingInstruction(String target, String data) {
        return createProcessingInstruction(target, data);
    }

    public a.c.a.Comment newComment(String data) {
        return createComment(data);
    }

    public a.c.a.Node importCopy(a.c.a.Node node, boolean deep) {
        // Expects a node of this model; any other a.c.a.Node fails the cast.
        return importNode((Counters) node, deep);
    }

    public a.c.a.Element documentElement() {
        return getRootElement();
    }

    public a.c.a.DocumentType getDoctype() {
        // Children are synced first, so a lazily loaded document reports its document type.
        if (needsChildrenSync()) {
            syncChildren();
        }
        return indexRoot;
    }

    public a.c.a.Element getElementById(String id) {
        if (needsDataSync()) {
            syncData();
        }
        // Null when no identifier has been registered yet or when the id is unknown.
        return listenerTable == null ? null : (a.c.a.Element) listenerTable.get(id);
    }

    public String getInputEncoding() {
        return inputEncoding;
    }

    public String getXmlEncoding() {
        return xmlEncoding;
    }

    public boolean getXmlStandalone() {
        return xmlStandalone;
    }

    public void setXmlStandalone(boolean standalone) {
        xmlStandalone = standalone;
    }

    public String getXmlVersion() {
        return xmlVersion;
    }

    public void setXmlVersion(String version) {
        xmlVersion = version;
    }

    public boolean getStrictErrorChecking() {
        return strictErrorChecking;
    }

    public void setStrictErrorChecking(boolean strict) {
        strictErrorChecking = strict;
    }

    public String getDocumentURI() {
        return documentURI;
    }

    public void setDocumentURI(String uri) {
        documentURI = uri;
    }

    // Not supported by this model.

    public a.c.a.DocumentFragment createDocumentFragment() {
        throw new ParseException((short) 9, null);
    }

    public a.c.a.NodeList getElementsByTagName(String tagName) {
        throw new ParseException((short) 9, null);
    }

    public a.c.a.NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        throw new ParseException((short) 9, null);
    }

    public a.c.a.Node f(a.c.a.Node source) {
        throw new ParseException((short) 9, null);
    }

    public a.c.a.Node renameNode(a.c.a.Node node, String namespaceURI, String qualifiedName) {
        throw new ParseException((short) 9, null);
    }

    public app.dom.Store getDomConfig() {
        throw new ParseException((short) 9, null);
    }

    public void n() {
        throw new ParseException((short) 9, null);
    }
}
