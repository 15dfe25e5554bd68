package a.c.a;

/** The implementation that documents are made by. */
public interface DOMImplementation {
}
