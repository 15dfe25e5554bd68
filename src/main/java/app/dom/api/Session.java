package app.dom.api;

/** A session created on a channel. */
public interface Session {
}
