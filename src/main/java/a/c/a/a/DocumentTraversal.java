package a.c.a.a;

import a.c.a.Node;

/** A document that creates node iterators and tree walkers. */
public interface DocumentTraversal {

    NodeIterator createNodeIterator(Node root, int whatToShow, NodeFilter filter, boolean expandEntityReferences);

    TreeWalker createTreeWalker(Node root, int whatToShow, NodeFilter filter, boolean expandEntityReferences);
}
