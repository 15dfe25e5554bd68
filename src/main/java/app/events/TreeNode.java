/*
 * Node map kept sorted by node name, so lookups by name use a binary search. Namespace lookups
 * scan the whole list instead, since name order says nothing about namespace and local name. The
 * vector stays null until something is added, and every reader treats null as empty.
 */
package app.events;

import java.util.Vector;

import app.dom.Element2;

/** A map of named nodes kept in name order, owned by a node (the attributes of an element). */
public class TreeNode implements app.dom.NodeList, a.c.a.NamedNodeMap {

    protected static final short READONLY = 0x1;
    protected static final short HASDEFAULTS = 0x2;

    /** The nodes, in name order; null while empty. */
    protected Vector<Object> nodes;

    protected Counters ownerNode;

    /**
     * Bit set made of READONLY and HASDEFAULTS.
     */
    protected short flags;

    protected TreeNode(Counters ownerNode) {
        this.ownerNode = ownerNode;
    }

    public int getLength() {
        return nodes == null ? 0 : nodes.size();
    }

    public Element2 item(int index) {
        // An empty map or an out-of-range index gives null rather than an exception.
        return nodes == null || index < 0 || index >= nodes.size() ? null : (Element2) nodes.elementAt(index);
    }

    public int length() {
        return getLength();
    }

    public a.c.a.Node itemAt(int index) {
        return item(index);
    }

    public Element2 getNamedItem(String name) {
        int i = findNamePoint(name, 0);
        // A negative result encodes an insertion point, not a match.
        return i < 0 ? null : (Element2) nodes.elementAt(i);
    }

    public boolean isReadOnly() {
        return (flags & READONLY) != 0;
    }

    public boolean hasDefaults() {
        return (flags & HASDEFAULTS) != 0;
    }

    public void setHasDefaults(boolean value) {
        // Sets or clears only the HASDEFAULTS bit and leaves READONLY as it was.
        flags = (short) (value ? flags | HASDEFAULTS : flags & ~HASDEFAULTS);
    }

    /**
     * Binary search by node name from the given index: the index of the node
     * with that name, or -1 - the index where it would be inserted.
     */
    protected int findNamePoint(String name, int start) {
        // Found at i returns i; a miss returns -1 minus the insertion point, so an empty map gives
        // -1.
        int i = 0;
        if (nodes != null) {
            int first = start;
            int last = nodes.size() - 1;
            while (first <= last) {
                i = (first + last) / 2;
                int test = name.compareTo(((Element2) nodes.elementAt(i)).getNodeName());
                if (test == 0) {
                    return i;
                } else if (test < 0) {
                    last = i - 1;
                } else {
                    first = i + 1;
                }
            }
            // After a miss, first is the insertion point and i may be the last probe below it.
            // Searching e in [b, d]: probe 0 sets first to 1, probe 1 sets first to 2, i rises to
            // 2 and the result is -3.
            if (first > i) {
                i = first;
            }
        }
        return -1 - i;
    }

    /** The index of the node with the given namespace URI and local name, or -1. */
    protected int findNamePointNS(String namespaceURI, String localName) {
        // A null local name never matches.
        if (nodes == null || localName == null) {
            return -1;
        }
        for (int i = 0; i < nodes.size(); i++) {
            Element2 node = (Element2) nodes.elementAt(i);
            String nodeNamespace = node.getNamespaceURI();
            String nodeLocalName = node.getLocalName();
            // With no namespace, a node matches on its local name, or on its node name when it has
            // no local name.
            if (namespaceURI == null) {
                if (nodeNamespace == null && (localName.equals(nodeLocalName)
                    || (nodeLocalName == null && localName.equals(node.getNodeName())))) {
                    return i;
                }
            } else if (namespaceURI.equals(nodeNamespace) && localName.equals(nodeLocalName)) {
                return i;
            }
        }
        return -1;
    }
}
