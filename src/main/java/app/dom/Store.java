package app.dom;

/** The configuration of a document. */
public interface Store {
}
