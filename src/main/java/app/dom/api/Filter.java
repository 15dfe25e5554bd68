package app.dom.api;

/** A filter on a channel. */
public interface Filter {
}
