/*
 * Implements an attribute node whose value is either a plain string or a chain of child nodes that
 * is flattened into one string on read. Reads of the name and value first bring lazily loaded data
 * and children up to date. setValue replaces any chain with a string and keeps the document's
 * identifier table in step for ID attributes. It reports the change to the document only while the
 * attribute is owned by an element.
 */
package app.events;

/**
 * An attribute: a name and a value, held as a string or, when it was read with
 * several parts, as a chain of child nodes. While owned its owner is its element.
 */
public class AttrImpl extends Counters implements app.xml.dom.Attr, a.c.a.Attr {

    protected String name;

    /** The value: a String, or the first of the child nodes. */
    public Object value;

    public AttrImpl(LoadContext ownerDocument, String name) {
        super(ownerDocument);
        this.name = name;
        setSpecified(true);
        setValueIsString(true);
    }

    public short getNodeType() {
        // The DOM node-type code for an attribute.
        return 2;
    }

    public String getNodeName() {
        if (needsDataSync()) {
            syncData();
        }
        return name;
    }

    public String getName() {
        return getNodeName();
    }

    public app.dom.Element2 getOwnerElement() {
        return isOwned() ? owner : null;
    }

    public String getValue() {
        if (needsDataSync()) {
            syncData();
        }
        if (needsChildrenSync()) {
            syncChildren();
        }
        // A null value reads as the empty string, and a string value is returned as it is.
        if (value == null || hasStringValue()) {
            return value == null ? "" : (String) value;
        }
        StringBuilder text = new StringBuilder();
        // Concatenates the child chain in order and skips children whose value is null: children
        // "a" and "b" give "ab".
        for (ChildNode child = (ChildNode) value; child != null; child = child.nextSibling) {
            if (child.getNodeValue() != null) {
                text.append(child.getNodeValue());
            }
        }
        return text.toString();
    }

    public String getNodeValue() {
        return getValue();
    }

    /** Sets the value; the attribute counts as specified from then on. */
    public void setValue(String newValue) {
        // Read before the overwrite, so the old identifier can be unregistered and the change hook
        // can receive the earlier value.
        String oldValue = getValue();
        LoadContext doc = ownerDocument();
        if (isIdAttribute() && isOwned()) {
            doc.removeIdentifier(oldValue);
            doc.putIdentifier(newValue, (app.dom.Element) owner);
        }
        value = newValue;
        setValueIsString(true);
        setSpecified(true);
        if (isOwned()) {
            doc.dispatchAttrValueChange(this, oldValue);
        }
    }

    public void setLastChild(ChildNode child) {
        // Keeps the chain's last-child link (the first child's previousSibling) current; a string
        // value has no chain, so nothing changes.
        if (value instanceof ChildNode) {
            ((ChildNode) value).previousSibling = child;
        }
    }

    public Counters cloneNode(boolean deep) {
        // The copy's value is the flattened string, so it shares no child nodes with this
        // attribute, and it starts out not marked as an ID attribute.
        String text = getValue();
        AttrImpl copy = (AttrImpl) super.cloneNode(true);
        copy.value = text;
        copy.setValueIsString(true);
        copy.setIdAttribute(false);
        return copy;
    }
}
