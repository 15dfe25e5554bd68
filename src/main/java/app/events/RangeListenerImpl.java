/*
 * Holds a range's start and end boundary points and adjusts them from change notifications. These
 * cover node insertion (nodeRemoved), node removal (updateFor), character insertion and deletion,
 * and text splits (nodeInserted). Offsets count children in a container and characters in text.
 * Both boundaries start at the document with offset 0, and setStart and setEnd store exactly what
 * they are given.
 */
package app.events;

import a.c.a.Node;

/**
 * A range between two boundary points (a container node and an offset in it),
 * kept in place as the document changes.
 */
public class RangeListenerImpl implements a.c.a.b.Range {

    private Node startContainer;

    private int startOffset;

    private Node endContainer;

    private int endOffset;

    public RangeListenerImpl(MutationEventSupport document) {
        startContainer = document;
        endContainer = document;
    }

    public void setStart(Node node, int offset) {
        startContainer = node;
        startOffset = offset;
    }

    public void setEnd(Node node, int offset) {
        endContainer = node;
        endOffset = offset;
    }

    public Node getStartContainer() {
        return startContainer;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public Node getEndContainer() {
        return endContainer;
    }

    public int getEndOffset() {
        return endOffset;
    }

    /** A node was inserted: a boundary in its parent after it moves along. */
    void nodeRemoved(Counters inserted) {
        Counters parent = inserted.parentNode();
        // indexOf counts the siblings before the new node. A boundary at offset 2 with a node
        // inserted at index 1 becomes 3, while a node inserted exactly at the offset leaves the
        // boundary where it is.
        if (parent == startContainer && indexOf(inserted, parent) < startOffset) {
            startOffset++;
        }
        if (parent == endContainer && indexOf(inserted, parent) < endOffset) {
            endOffset++;
        }
    }

    /** A node is being removed: boundaries inside it move to its place in its parent. */
    void updateFor(Counters removed) {
        Counters parent = removed.parentNode();
        // The index is taken before removal, while the node is still a child of parent.
        int index = indexOf(removed, parent);
        // Boundaries after the removed child shift back by one: offset 3 with index 1 becomes 2.
        if (parent == startContainer && index < startOffset) {
            startOffset--;
        }
        if (parent == endContainer && index < endOffset) {
            endOffset--;
        }
        // Runs after the shift: a boundary on the removed node or inside it collapses to the
        // node's index in its parent.
        if (isAncestorOf(removed, startContainer)) {
            startContainer = parent;
            startOffset = index;
        }
        if (isAncestorOf(removed, endContainer)) {
            endContainer = parent;
            endOffset = index;
        }
    }

    void charactersInserted(Counters node, int offset, int count) {
        // Strictly greater, so a boundary at the insertion point stays before the new characters;
        // offset 5 with 3 inserted at 2 gives 8.
        if (node == startContainer && startOffset > offset) {
            startOffset += count;
        }
        if (node == endContainer && endOffset > offset) {
            endOffset += count;
        }
    }

    void charactersDeleted(Counters node, int offset, int count) {
        if (node == startContainer && startOffset > offset) {
            // Clamped at the deletion point: a boundary at 7 with 4 characters removed at 5 moves
            // to max(5, 3) = 5.
            startOffset = Math.max(offset, startOffset - count);
        }
        if (node == endContainer && endOffset > offset) {
            endOffset = Math.max(offset, endOffset - count);
        }
    }

    /** A text node was split at an offset: boundaries past it move into the new node. */
    void nodeInserted(Node node, Node newNode, int offset) {
        // A boundary past the split point moves into the new node and is rebased: offset 8 split
        // at 5 becomes offset 3.
        if (node == startContainer && startOffset > offset) {
            startContainer = newNode;
            startOffset -= offset;
        }
        if (node == endContainer && endOffset > offset) {
            endContainer = newNode;
            endOffset -= offset;
        }
    }

    /**
     * Counts siblings up to child; a null parent gives 0, and a child not found gives the number
     * of children.
     */
    private static int indexOf(Counters child, Counters parent) {
        int i = 0;
        if (parent != null) {
            for (Node n = parent.firstChild(); n != null && n != child; n = n.nextSibling()) {
                i++;
            }
        }
        return i;
    }

    /**
     * Inclusive: a node counts as its own ancestor.
     */
    private static boolean isAncestorOf(Counters ancestor, Node node) {
        for (Counters n = (Counters) node; n != null; n = n.parentNode()) {
            if (n == ancestor) {
                return true;
            }
        }
        return false;
    }
}
