package app.api;

/** A type declaration (kind 5): a block of variables. */
public interface TypeInfo {
}
