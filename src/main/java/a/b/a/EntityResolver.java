package a.b.a;

/** Resolves the external entities of a document. */
public interface EntityResolver {
}
