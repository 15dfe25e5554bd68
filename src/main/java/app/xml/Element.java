/*
 * Joins the element and parent-node views and adds lookup of an attribute by name.
 */
package app.xml;

/** An element, read for its attributes. */
public interface Element extends app.dom.Element, ParentNode {

    Attr getAttr(String name);
}
