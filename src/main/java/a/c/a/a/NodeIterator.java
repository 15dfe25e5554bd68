package a.c.a.a;

import a.c.a.Node;

/** A node iterator over a subtree in document order. */
public interface NodeIterator {

    Node nextNode();

    Node previousNode();
}
