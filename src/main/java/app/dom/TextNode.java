/*
 * Adds a text getter to the node type Element2.
 */
package app.dom;

/** A text node, read for its text. */
public interface TextNode extends Element2 {

    String getText();
}
