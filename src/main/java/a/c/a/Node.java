package a.c.a;

/** A node of the document tree. */
public interface Node {

    /** The node type. */
    short nodeType();

    /** The parent node. */
    Node parent();

    /** The first child. */
    Node firstChild();

    /** The next sibling. */
    Node nextSibling();

    /** The attributes, or null. */
    NamedNodeMap attributes();

    /** The local name, or null. */
    String localName();

    /** Appends a child; returns it. */
    Node addChild(Node newChild) throws DOMException;
}
