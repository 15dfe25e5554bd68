/*
 * A section of a container. Its inserts and removals count only its ChildAttributes children, so
 * other children never shift an index. The return value tells the caller either that the index was
 * used here (-1) or how far to carry it into the items that follow.
 */
package app.config.settings;

import app.core.model.elements.ChildAttributes;
import app.core.model.elements.SectionAttributes;
import app.dom.Element2;

/**
 * A section of a {@link ContainerNode}: it holds items of its own, which the
 * container counts in order with those it holds directly.
 */
public class Section extends BaseBlock implements SectionAttributes {

    public Section(Document owner, String name) {
        super(owner, name);
    }

    /**
     * Inserts the item before the index-th item of this section and returns -1;
     * when the section has no index-th item, returns the index less the
     * section's item count, for the items that follow it.
     */
    public int insertItemAt(int index, ChildNode item) {
        for (Element2 n = getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof ChildAttributes) {
                if (index == 0) {
                    insertBefore(item, n);
                    return -1;
                }
                index--;
            }
        }
        // If the loop never reaches 0, index has been lowered by the item count. With two items,
        // index 5 returns 3, and index 2 (just past the last item) returns 0 without inserting.
        return index;
    }

    /** Removes the index-th item of this section and returns -1; without one, returns as {@link #insertItemAt}. */
    public int removeItemAt(int index) {
        for (Element2 n = getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof ChildAttributes) {
                if (index == 0) {
                    removeChild(n);
                    return -1;
                }
                index--;
            }
        }
        return index;
    }
}
