package app.dom.elements;

/** A footnote element; also the item counted in the rows of a container. */
public interface CaptionAttributes {
}
