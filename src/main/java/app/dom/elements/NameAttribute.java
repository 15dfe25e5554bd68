package app.dom.elements;

/** An element holding a name. */
public interface NameAttribute {
}
