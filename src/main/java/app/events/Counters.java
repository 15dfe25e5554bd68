/*
 * Forms the base of every node: one owner field holds the document while the node is detached and
 * the parent while it is owned, and one short holds all boolean state as bit flags. Lazily loaded
 * nodes set SYNCDATA or SYNCCHILDREN, and subclass getters call syncData or syncChildren, which
 * clear those bits, before they read fields. The default methods describe a leaf with no value,
 * children or attributes, and the short a.c.a methods only forward to the DOM-style ones.
 */
package app.events;

/**
 * Static flags shared across the tree. Each one keeps its zero value on the
 * normal path; an increment only happens behind a flag that is already set.
 * <p>
 * Also the base of every node of the document model: its owner (the document,
 * or the parent while the node is owned), its flag bits, and the defaults that
 * the node kinds override.
 */
public abstract class Counters implements app.dom.Element2, Cloneable {

    public static int count;
    public static int active;
    public static int flag;
    public static int hits;
    public static int mode;
    public static int stopCount;
    public static int total;
    public static int A;

    /**
     * One bit per flag; each node kind uses the bits that apply to it, such as HASSTRING and ID
     * for attributes.
     */
    protected static final short SYNCDATA = 0x2;
    protected static final short SYNCCHILDREN = 0x4;
    protected static final short OWNED = 0x8;
    protected static final short FIRSTCHILD = 0x10;
    protected static final short SPECIFIED = 0x20;
    protected static final short HASSTRING = 0x80;
    protected static final short NORMALIZED = 0x100;
    protected static final short ID = 0x200;
    protected static final short ENABLED = 0x400;

    /** The owner document, or the parent (the element, for an attribute) while owned. */
    public Counters owner;

    /**
     * All boolean state as bits, read and written through setFlag and the accessors below.
     */
    protected short flags;

    protected Counters(LoadContext ownerDocument) {
        owner = ownerDocument;
    }

    protected Counters() {
    }

    public abstract short getNodeType();

    public abstract String getNodeName();

    public String getNodeValue() {
        return null;
    }

    public String getLocalName() {
        return null;
    }

    public String getNamespaceURI() {
        return null;
    }

    public LoadContext ownerDocument() {
        // While owned, the owner is a parent, so the question passes up the tree until a detached
        // node answers with its owner or the document answers with itself.
        return isOwned() ? owner.ownerDocument() : (LoadContext) owner;
    }

    public app.xml.dom.NodeFactory getOwnerDocument() {
        return ownerDocument();
    }

    public Counters parentNode() {
        return null;
    }

    public app.dom.Element2 getParentNode() {
        return parentNode();
    }

    public app.dom.Element2 getFirstChild() {
        return null;
    }

    public app.dom.Element2 getLastChild() {
        return null;
    }

    public app.dom.Element2 getNextSibling() {
        return null;
    }

    public app.dom.Element2 getPreviousSibling() {
        return null;
    }

    public boolean hasChildNodes() {
        return false;
    }

    public TreeNode getAttributes() {
        return null;
    }

    public app.dom.Element2 appendChild(app.xml.dom.Element2 newChild) {
        // A leaf takes no children; ChildContainer overrides insertion.
        throw new app.dom.ParseException((short) 3, null);
    }

    public short nodeType() {
        return getNodeType();
    }

    public a.c.a.Node parent() {
        return parentNode();
    }

    public a.c.a.Node firstChild() {
        return getFirstChild();
    }

    public a.c.a.Node nextSibling() {
        return getNextSibling();
    }

    public a.c.a.NamedNodeMap attributes() {
        return getAttributes();
    }

    public String localName() {
        return getLocalName();
    }

    public a.c.a.Node addChild(a.c.a.Node newChild) {
        // The argument must be a Counters node; any other a.c.a.Node fails the cast with a
        // ClassCastException.
        return appendChild((Counters) newChild);
    }

    /** A copy of this node that belongs to no tree; a deep copy holds copies of the children. */
    public Counters cloneNode(boolean deep) {
        // Loads pending data first, so the copy carries the loaded fields and a cleared SYNCDATA
        // bit.
        if (needsDataSync()) {
            syncData();
        }
        Counters copy;
        try {
            // Object.clone copies every field, including owner, flags and the subclass fields;
            // owner and OWNED are reset below, so the copy is detached but stays in the same
            // document.
            copy = (Counters) clone();
        } catch (CloneNotSupportedException e) {
            // Counters implements Cloneable, so Object.clone does not throw this here.
            throw new IllegalStateException(e);
        }
        copy.owner = ownerDocument();
        copy.setOwned(false);
        return copy;
    }

    /** Dispatches an event with this node as its target; true if its default action was prevented. */
    public boolean dispatchEvent(a.c.a.g.Event event) {
        // The owner document performs the dispatch; LoadContext's own hook does nothing and
        // returns false.
        return ownerDocument().dispatchEvent(this, event);
    }

    /** Brings the node's own data up to date with its source. */
    public void refresh() {
        if (needsDataSync()) {
            syncData();
        }
    }

    protected void syncData() {
        setNeedsDataSync(false);
    }

    protected void syncChildren() {
        setNeedsChildrenSync(false);
    }

    private void setFlag(short bit, boolean on) {
        // Java widens the operands to int, so the result is cast back to short; for example, flags
        // 0x28 with OWNED turned off becomes 0x20, because & ~bit clears just that bit.
        flags = (short) (on ? flags | bit : flags & ~bit);
    }

    public boolean needsDataSync() {
        return (flags & SYNCDATA) != 0;
    }

    public void setNeedsDataSync(boolean value) {
        setFlag(SYNCDATA, value);
    }

    public boolean needsChildrenSync() {
        return (flags & SYNCCHILDREN) != 0;
    }

    public void setNeedsChildrenSync(boolean value) {
        setFlag(SYNCCHILDREN, value);
    }

    public boolean isOwned() {
        return (flags & OWNED) != 0;
    }

    public void setOwned(boolean value) {
        setFlag(OWNED, value);
    }

    public boolean isFirstChild() {
        return (flags & FIRSTCHILD) != 0;
    }

    public void setFirstChild(boolean value) {
        setFlag(FIRSTCHILD, value);
    }

    public boolean isSpecified() {
        return (flags & SPECIFIED) != 0;
    }

    public void setSpecified(boolean value) {
        setFlag(SPECIFIED, value);
    }

    public boolean isIdAttribute() {
        return (flags & ID) != 0;
    }

    public void setIdAttribute(boolean value) {
        setFlag(ID, value);
    }

    public boolean isNormalized() {
        return (flags & NORMALIZED) != 0;
    }

    public void setNormalized(boolean value) {
        setFlag(NORMALIZED, value);
    }

    public boolean hasStringValue() {
        return (flags & HASSTRING) != 0;
    }

    public void setValueIsString(boolean value) {
        setFlag(HASSTRING, value);
    }

    public boolean isEnabled() {
        return (flags & ENABLED) != 0;
    }

    public void setEnabled(boolean enabled, boolean propagate) {
        setFlag(ENABLED, enabled);
    }
}
