/*
 * Joins both node interfaces into one type and narrows cloneNode to return that type.
 */
package app.dom;

/**
 * A node of the document tree, under both the readable names
 * ({@link app.xml.dom.Element2}) and the library's short ones ({@link a.c.a.Node}).
 */
public interface Element2 extends app.xml.dom.Element2, a.c.a.Node {

    Element2 cloneNode(boolean deep);
}
