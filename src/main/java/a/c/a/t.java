package a.c.a;

/** A map of named nodes (the attributes of an element). */
public interface t {

    /** The number of nodes. */
    int a();

    /** The node at an index, or null. */
    u a(int index);
}
