package app.dom.api;

/** The stream of a channel. */
public interface Stream {
}
