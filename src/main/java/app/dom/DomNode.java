/*
 * Exposes the two links needed to walk a tree depth-first.
 */
package app.dom;

/** A node that leads to its first child and its next sibling. */
public interface DomNode {

    Element2 getFirstChild();

    Element2 getNextSibling();
}
