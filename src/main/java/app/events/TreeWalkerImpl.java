/*
 * Walker that keeps a current node, starting at root, and moves it in document order through nodes
 * for which accept returns 1. nextNode goes into a node's children unless the node was rejected or
 * is an unexpanded type-5 node, then tries the siblings of ancestors up to root. previousNode goes
 * to the deepest last descendant of previous siblings, then to the parent. Types outside
 * whatToShow count as skipped, so their children are still visited.
 */
package app.events;

import a.c.a.a.NodeFilter;
import a.c.a.Node;

/**
 * Walks the nodes of a subtree in document order, showing the node types in a
 * mask (bit {@code 1 << (type - 1)}); a filter may accept (1) a node, reject (2)
 * it with its subtree, or skip (3) it alone.
 */
public class TreeWalkerImpl implements a.c.a.a.TreeWalker {

    private final Counters root;

    private final int whatToShow;

    private final NodeFilter filter;

    private final boolean expandEntityReferences;

    private Counters current;

    public TreeWalkerImpl(Node root, int whatToShow, NodeFilter filter, boolean expandEntityReferences) {
        this.root = (Counters) root;
        this.whatToShow = whatToShow;
        this.filter = filter;
        this.expandEntityReferences = expandEntityReferences;
        current = this.root;
    }

    public Node nextNode() {
        Counters node = current;
        // The current node was accepted earlier, so its children may be searched; after a rejected
        // node this becomes false.
        boolean descend = true;
        while (true) {
            Counters next = descend && (expandEntityReferences || node.getNodeType() != 5)
                ? (Counters) node.getFirstChild() : null;
            // The climb stops at root, so the walk never leaves the subtree.
            for (Counters n = node; next == null && n != null && n != root; n = n.parentNode()) {
                next = (Counters) n.getNextSibling();
            }
            if (next == null) {
                return null;
            }
            short result = accept(next);
            if (result == 1) {
                current = next;
                return next;
            }
            node = next;
            // Skip (3) lets the next turn enter the node's children; reject (2) jumps past them.
            descend = result == 3;
        }
    }

    public Node previousNode() {
        Counters node = current;
        // Root begins the walk, so nothing comes before it.
        while (node != root) {
            Counters sibling = (Counters) node.getPreviousSibling();
            while (sibling != null) {
                node = sibling;
                short result = accept(node);
                // Goes down the last children while the node is not rejected, testing each one; a
                // rejected node's subtree is never entered.
                while (result != 2 && node.getLastChild() != null
                        && (expandEntityReferences || node.getNodeType() != 5)) {
                    node = (Counters) node.getLastChild();
                    result = accept(node);
                }
                if (result == 1) {
                    current = node;
                    return node;
                }
                // The node may now be a descendant, so the search continues among that
                // descendant's earlier siblings before climbing.
                sibling = (Counters) node.getPreviousSibling();
            }
            // Once the siblings run out, the parent is the predecessor and is returned if
            // accepted.
            node = node.parentNode();
            if (node == null) {
                return null;
            }
            if (accept(node) == 1) {
                current = node;
                return node;
            }
        }
        return null;
    }

    private short accept(Counters node) {
        if ((whatToShow & (1 << (node.getNodeType() - 1))) == 0) {
            // Worked example: a type-3 node with whatToShow 1 fails the test 1 & 4 and is skipped,
            // not rejected.
            return 3;
        }
        return filter == null ? 1 : filter.acceptNode(node);
    }
}
