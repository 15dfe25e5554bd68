/*
 * Gives read access to a node's identity, neighbours and attributes, and declares the calls that
 * change its children. Only appendChild must be implemented, because insertBefore and removeChild
 * refuse by default.
 */
package app.xml.dom;

import app.dom.DomNode;
import app.dom.ParseException;

/** A node of the document tree: its kind, names, value, neighbours and attributes. */
public interface Element2 extends DomNode {

    short getNodeType();

    String getNodeName();

    String getNodeValue();

    String getLocalName();

    String getNamespaceURI();

    app.dom.Element2 getParentNode();

    app.dom.Element2 getLastChild();

    app.dom.Element2 getPreviousSibling();

    boolean hasChildNodes();

    app.dom.Element2 appendChild(Element2 newChild) throws ParseException;

    /** Inserts a child before another (at the end when that is null); a node that holds no children refuses. */
    default app.dom.Element2 insertBefore(Element2 newChild, Element2 refChild) throws ParseException {
        // Throws whatever the arguments are, so any node type that holds children has to override
        // both defaults.
        throw new ParseException((short) 3, null);
    }

    /** Removes a child; a node that holds no children has none to remove. */
    default app.dom.Element2 removeChild(Element2 oldChild) throws ParseException {
        throw new ParseException((short) 8, null);
    }

    app.dom.NodeList getAttributes();

    NodeFactory getOwnerDocument();
}
