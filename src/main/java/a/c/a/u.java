package a.c.a;

/** A node of the document tree, under the library's short member names. */
public interface u {

    /** The node type. */
    short S();

    /** The parent node. */
    u T();

    /** The first child. */
    u V();

    /** The next sibling. */
    u Y();

    /** The attributes, or null. */
    t Z();

    /** The local name, or null. */
    String bd();

    /** Appends a child; returns it. */
    u b(u newChild) throws z;
}
