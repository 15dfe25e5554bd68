package app.api;

/** An element declaration (kind 6): a group of nodes. */
public interface ElementInfo {
}
