package app.dom.elements;

/** An element whose body is its text. */
public interface TextAttributes {
}
