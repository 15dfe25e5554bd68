package app.dom.elements;

/** An element whose paragraphs are counted as one block (see {@code Paragraph.indexInParent}). */
public interface AnchorAttributes {
}
