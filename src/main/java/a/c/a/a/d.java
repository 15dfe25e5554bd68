package a.c.a.a;

import a.c.a.u;

/** A tree walker over a subtree. */
public interface d {

    u nextNode();

    u previousNode();
}
