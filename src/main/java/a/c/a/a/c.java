package a.c.a.a;

import a.c.a.u;

/** A node iterator over a subtree in document order. */
public interface c {

    u nextNode();

    u previousNode();
}
