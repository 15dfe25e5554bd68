package app.api;

/** What a declaration belongs to. */
public interface Owner {
}
