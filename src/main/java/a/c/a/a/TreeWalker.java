package a.c.a.a;

import a.c.a.Node;

/** A tree walker over a subtree. */
public interface TreeWalker {

    Node nextNode();

    Node previousNode();
}
