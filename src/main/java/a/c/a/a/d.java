package a.c.a.a;

/** A tree walker over a subtree. */
public interface d {
}
