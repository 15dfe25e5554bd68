/*
 * Adds DOM-style attribute access, by name or by namespace and local name, that returns either
 * strings or attribute nodes; setAttribute may refuse with ParseException.
 */
package app.xml.dom;

import app.dom.ParseException;

/** An element: a node with a tag name and attributes. */
public interface Element extends app.xml.Element, app.api.dom.Element, a.c.a.Element {

    String getAttribute(String name);

    String getAttributeNS(String namespaceURI, String localName);

    Attr getAttributeNode(String name);

    Attr getAttributeNodeNS(String namespaceURI, String localName);

    void setAttribute(String name, String value) throws ParseException;
}
