package app.dom.api;

/** The credentials a channel authenticates with. */
public interface Credentials {
}
