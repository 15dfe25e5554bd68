package a.c.a.a;

import a.c.a.Node;

/** A node filter: accepts (1), rejects (2) or skips (3) a node. */
public interface NodeFilter {

    short acceptNode(Node node);
}
