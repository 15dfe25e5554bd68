package app.api;

/** A type declaration (kinds 15 and 16), read through the namespace tables. */
public interface NamespaceInfo {

    short getKind();
}
