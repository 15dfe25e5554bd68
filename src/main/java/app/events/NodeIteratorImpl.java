/*
 * Document-order iterator over the subtree under root. nextNode and previousNode step through a
 * pre-order walk using next and previous, keep the last returned node in current, and return only
 * nodes that pass accepts. The forward flag records the last direction, so that reversing first
 * re-tests the reference node instead of skipping it. updateFor must be called before a node is
 * removed, so the reference node moves to a neighbour still in the tree.
 */
package app.events;

import a.c.a.a.NodeFilter;
import a.c.a.Node;

/**
 * Iterates over the nodes of a subtree in document order, showing the node
 * types in a mask (bit {@code 1 << (type - 1)}) that a filter, if any, accepts.
 */
public class NodeIteratorImpl implements a.c.a.a.NodeIterator {

    private final Counters root;

    private final int whatToShow;

    private final NodeFilter filter;

    private final boolean expandEntityReferences;

    /** The reference node: the last node returned, or null before the first. */
    private Counters current;

    /**
     * True after nextNode and false after previousNode; it starts true, so the first nextNode
     * steps from null to root.
     */
    private boolean forward = true;

    public NodeIteratorImpl(MutationEventSupport document, Node root, int whatToShow, NodeFilter filter,
            boolean expandEntityReferences) {
        this.root = (Counters) root;
        this.whatToShow = whatToShow;
        this.filter = filter;
        this.expandEntityReferences = expandEntityReferences;
    }

    public Node nextNode() {
        Counters node = current;
        while (true) {
            // After a previousNode, the reference node itself is the next candidate, so it is
            // re-tested instead of advancing; with no reference yet, next(null) gives root.
            if (!forward && node != null) {
                node = current;
            } else {
                // Children are visited unless the node has type 5 and expandEntityReferences is
                // false.
                node = next(node, expandEntityReferences || node == null || node.getNodeType() != 5);
            }
            // Set here so that later turns of the loop advance instead of re-testing the reference
            // node.
            forward = true;
            if (node == null) {
                return null;
            }
            if (accepts(node)) {
                current = node;
                return node;
            }
        }
    }

    public Node previousNode() {
        // Before any nextNode there is no reference node to step back from.
        if (current == null) {
            return null;
        }
        Counters node = current;
        while (true) {
            // Mirror of nextNode: after a forward step, the reference node is the first candidate
            // going back.
            if (forward && node != null) {
                node = current;
            } else {
                node = previous(node);
            }
            forward = false;
            if (node == null) {
                return null;
            }
            if (accepts(node)) {
                current = node;
                return node;
            }
        }
    }

    /** A node is being removed from the tree: move the reference node off it. */
    public void updateFor(Counters removed) {
        Counters deleted = null;
        // Walks up from the reference node toward root to see whether it lies inside the removed
        // subtree; root itself is never matched.
        for (Counters n = current; n != null && n != root; n = n.parentNode()) {
            if (n == removed) {
                deleted = n;
                break;
            }
        }
        if (deleted == null) {
            return;
        }
        // Going forward, the reference moves to the node just before the removed subtree, so the
        // next nextNode continues past it. Going backward, it moves to the node after the subtree;
        // when nothing follows, it moves to the node before and the direction flips.
        if (forward) {
            current = previous(deleted);
        } else {
            // Passing false skips the removed node's own children.
            Counters next = next(deleted, false);
            if (next != null) {
                current = next;
            } else {
                current = previous(deleted);
                forward = true;
            }
        }
    }

    private boolean accepts(Counters node) {
        // Worked example: a type-3 node needs bit 1 << 2 = 4 in whatToShow, and only a filter
        // answer of 1 counts as accepted.
        return (whatToShow & (1 << (node.getNodeType() - 1))) != 0
            && (filter == null || filter.acceptNode(node) == 1);
    }

    private Counters next(Counters node, boolean visitChildren) {
        if (node == null) {
            return root;
        }
        // Pre-order: take the first child, else the nearest next sibling of the node or of an
        // ancestor below root; the result is null once the subtree is used up.
        if (visitChildren && node.hasChildNodes()) {
            return (Counters) node.getFirstChild();
        }
        for (Counters n = node; n != null && n != root; n = n.parentNode()) {
            if (n.getNextSibling() != null) {
                return (Counters) n.getNextSibling();
            }
        }
        return null;
    }

    private Counters previous(Counters node) {
        // Root has no predecessor within the subtree.
        if (node == root) {
            return null;
        }
        Counters result = (Counters) node.getPreviousSibling();
        // A first child's predecessor is its parent.
        if (result == null) {
            return node.parentNode();
        }
        // Otherwise the walk goes down to the deepest last descendant of the previous sibling,
        // unless that sibling has type 5 and is not expanded.
        if (expandEntityReferences || result.getNodeType() != 5) {
            while (result.hasChildNodes()) {
                result = (Counters) result.getLastChild();
            }
        }
        return result;
    }
}
