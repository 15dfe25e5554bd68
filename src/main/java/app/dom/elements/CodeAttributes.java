package app.dom.elements;

/** An anchor element, read for its code, alias, symbol and description. */
public interface CodeAttributes {
}
