/*
 * Adds name and parent access to a node that holds children.
 */
package app.dom;

/** An element, read for its name and its parent; it holds children ({@link TreeNode}). */
public interface Element extends TreeNode {

    String getName();

    Element2 getParent();
}
