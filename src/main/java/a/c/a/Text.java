package a.c.a;

/** A text node. */
public interface Text extends Node {
}
