package app.dom.api;

/** The result of a lookup through a channel. */
public interface Lookup {
}
