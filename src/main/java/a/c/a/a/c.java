package a.c.a.a;

/** A node iterator over a subtree in document order. */
public interface c {
}
