/*
 * Adds sibling links to a node. parentNode is the owner only while the OWNED flag is set, and
 * getPreviousSibling returns null for a first child, so the wraparound link to the last child
 * stays hidden from callers.
 */
package app.events;

/** A node that can be a child: it has a previous and a next sibling. */
public abstract class ChildNode extends Counters {

    /** Obfuscation flag; stays false. */
    public static boolean enabled;

    /** The previous sibling; the first child's is the last child. */
    public ChildNode previousSibling;

    public ChildNode nextSibling;

    protected ChildNode(LoadContext ownerDocument) {
        super(ownerDocument);
    }

    protected ChildNode() {
    }

    public Counters parentNode() {
        return isOwned() ? owner : null;
    }

    public app.dom.Element2 getNextSibling() {
        return nextSibling;
    }

    public app.dom.Element2 getPreviousSibling() {
        return isFirstChild() ? null : previousSibling;
    }

    public Counters cloneNode(boolean deep) {
        ChildNode copy = (ChildNode) super.cloneNode(deep);
        // A copy starts detached, with no siblings and no first-child flag, whatever the original
        // had.
        copy.previousSibling = null;
        copy.nextSibling = null;
        copy.setFirstChild(false);
        return copy;
    }
}
