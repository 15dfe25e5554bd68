package a.c.a;

/** A map of named nodes (the attributes of an element). */
public interface NamedNodeMap {

    /** The number of nodes. */
    int length();

    /** The node at an index, or null. */
    Node itemAt(int index);
}
