package a.c.a;

/** An entity reference. */
public interface EntityReference extends Node {
}
