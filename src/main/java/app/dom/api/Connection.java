package app.dom.api;

/** A connection opened through a channel. */
public interface Connection {
}
