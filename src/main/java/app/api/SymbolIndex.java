package app.api;

/** Finds the declarations of a set of grammars by kind, by grammar name and by local name. */
public interface SymbolIndex {
}
