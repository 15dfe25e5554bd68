package a.a.a.b;

/** The namespace bindings in scope at a document event. */
public interface NamespaceContext {
}
