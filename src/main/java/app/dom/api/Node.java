package app.dom.api;

/** A neighbouring node of a channel. */
public interface Node {
}
