package app.dom.elements;

/** An element holding a count. */
public interface CountAttribute {
}
