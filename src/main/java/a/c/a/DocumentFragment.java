package a.c.a;

/** A document fragment. */
public interface DocumentFragment extends Node {
}
