/*
 * Keeps a node's children in a doubly linked chain whose first child's previousSibling points to
 * the last child, so appending needs no tail field and no walk. insertBefore and removeChild
 * relink the chain and keep the FIRSTCHILD flag and the owner fields in step. Each change calls
 * the owner document's hooks before and after it, and insertBefore first detaches the new child
 * from any old parent through removeChild. Any pending children sync runs before the chain is read
 * or changed.
 */
package app.events;

import app.dom.ParseException;

/** A node that holds children: a chain from the first child, whose previous sibling is the last. */
public abstract class ChildContainer extends ChildNode {

    public ChildNode firstChild;

    protected ChildContainer(LoadContext ownerDocument) {
        super(ownerDocument);
    }

    protected ChildContainer() {
    }

    public void setLastChild(ChildNode child) {
        if (firstChild != null) {
            firstChild.previousSibling = child;
        }
    }

    public app.dom.Element2 getFirstChild() {
        if (needsChildrenSync()) {
            syncChildren();
        }
        return firstChild;
    }

    public app.dom.Element2 getLastChild() {
        if (needsChildrenSync()) {
            syncChildren();
        }
        return firstChild == null ? null : firstChild.previousSibling;
    }

    public boolean hasChildNodes() {
        return getFirstChild() != null;
    }

    public app.dom.Element2 appendChild(app.xml.dom.Element2 newChild) {
        return insertBefore(newChild, null);
    }

    /** Inserts a child before a given one (at the end when that is null), taking it from its old parent. */
    public app.dom.Element2 insertBefore(app.xml.dom.Element2 newChild, app.xml.dom.Element2 refChild) {
        if (needsChildrenSync()) {
            syncChildren();
        }
        LoadContext doc = ownerDocument();
        // Only child nodes may be inserted, and a document can never become a child.
        if (!(newChild instanceof ChildNode) || newChild instanceof LoadContext) {
            throw new ParseException((short) 3, null);
        }
        // The new child must already belong to this container's document, so a node from another
        // document is rejected.
        if (newChild.getOwnerDocument() != doc) {
            throw new ParseException((short) 4, null);
        }
        // Walks up from this container through its ancestors; inserting the container itself or
        // one of its ancestors would create a cycle, so that is rejected.
        for (Counters a = this; a != null; a = a.parentNode()) {
            if (a == newChild) {
                throw new ParseException((short) 3, null);
            }
        }
        if (refChild != null && refChild.getParentNode() != this) {
            throw new ParseException((short) 8, null);
        }
        // Inserting a node before itself changes nothing, and no hooks run.
        if (newChild == refChild) {
            return (ChildNode) newChild;
        }
        ChildNode added = (ChildNode) newChild;
        // Runs before the old parent is touched or any link changes.
        doc.updateAttrRefOnChange(this, false);
        Counters oldParent = added.parentNode();
        // Detaching first also covers a move within this same container: the child is unlinked,
        // its removal hooks fire, and then it is linked back at the new place.
        if (oldParent != null) {
            ((ChildContainer) oldParent).removeChild(added);
        }
        ChildNode ref = (ChildNode) refChild;
        added.owner = this;
        added.setOwned(true);
        // A lone child is its own previousSibling because it is also the last child; its
        // nextSibling is already null, since new nodes start that way and removeChild and
        // cloneNode clear it.
        if (firstChild == null) {
            firstChild = added;
            added.setFirstChild(true);
            added.previousSibling = added;
        } else if (ref == null) {
            // Appending C to children A, B: the last child is A.previousSibling = B, then B.next =
            // C, C.previous = B and A.previous = C, which makes C the last.
            ChildNode last = firstChild.previousSibling;
            last.nextSibling = added;
            added.previousSibling = last;
            firstChild.previousSibling = added;
        } else if (ref == firstChild) {
            // The new child takes over the first-child flag and the link to the last child.
            firstChild.setFirstChild(false);
            added.nextSibling = firstChild;
            added.previousSibling = firstChild.previousSibling;
            firstChild.previousSibling = added;
            firstChild = added;
            added.setFirstChild(true);
        } else {
            // A middle insert links the new child between ref and ref's previous sibling, so the
            // last-child link is untouched.
            ChildNode prev = ref.previousSibling;
            added.nextSibling = ref;
            prev.nextSibling = added;
            ref.previousSibling = added;
            added.previousSibling = prev;
        }
        // the document's after-insertion hooks (fire the inserted events, tell the ranges)
        doc.dispatchNodeRemoval(this, added, false);
        doc.notifyRangesRemoved(added);
        return added;
    }

    public app.dom.Element2 removeChild(app.xml.dom.Element2 oldChild) {
        if (needsChildrenSync()) {
            syncChildren();
        }
        if (oldChild.getParentNode() != this) {
            throw new ParseException((short) 8, null);
        }
        ChildNode removed = (ChildNode) oldChild;
        LoadContext doc = ownerDocument();
        // the document's before-removal hook (tells the iterators and ranges, fires the removed events)
        doc.dispatchNodeInsertion(this, removed, false);
        // Removing the first child: its successor, if any, becomes first and takes over the link
        // to the last child; removing the only child leaves the container empty.
        if (removed == firstChild) {
            removed.setFirstChild(false);
            firstChild = removed.nextSibling;
            if (firstChild != null) {
                firstChild.setFirstChild(true);
                firstChild.previousSibling = removed.previousSibling;
            }
        } else {
            ChildNode prev = removed.previousSibling;
            ChildNode next = removed.nextSibling;
            prev.nextSibling = next;
            // Removing the last child moves the first child's previousSibling back to the new
            // last: for A, B, C, removing C gives B.next = null and A.previous = B.
            if (next == null) {
                firstChild.previousSibling = prev;
            } else {
                next.previousSibling = prev;
            }
        }
        // A detached node belongs to the document again and has no siblings, which insertBefore
        // relies on when it links the node somewhere else.
        removed.owner = doc;
        removed.setOwned(false);
        removed.nextSibling = null;
        removed.previousSibling = null;
        // Runs only after the node is fully unlinked and detached.
        doc.dispatchNodeChange(this, false);
        return removed;
    }

    public Counters cloneNode(boolean deep) {
        if (needsChildrenSync()) {
            syncChildren();
        }
        ChildContainer copy = (ChildContainer) super.cloneNode(deep);
        // The field-by-field clone still points at this node's children, so the copy's chain is
        // cleared before copies of the children are appended to it.
        copy.firstChild = null;
        if (deep) {
            for (ChildNode child = firstChild; child != null; child = child.nextSibling) {
                copy.appendChild(child.cloneNode(true));
            }
        }
        return copy;
    }
}
