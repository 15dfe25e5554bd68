package app.config.api;

/** What a tree builder hands back: the document it built. */
public interface Builder {
}
