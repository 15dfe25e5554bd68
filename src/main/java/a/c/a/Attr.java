package a.c.a;

/** An attribute. */
public interface Attr extends Node {

    /** The attribute's name. */
    String getName();
}
