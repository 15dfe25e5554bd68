package app.xml.dom;

import app.dom.DomNode;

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

    app.dom.NodeList getAttributes();

    NodeFactory getOwnerDocument();
}
