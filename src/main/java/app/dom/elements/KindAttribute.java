package app.dom.elements;

/** An element holding a kind. */
public interface KindAttribute {
}
