package a.c.a.b;

/** A range between two boundary points of a document. */
public interface b_2 {
}
