package a.c.a;

/** A comment. */
public interface Comment extends Node {
}
