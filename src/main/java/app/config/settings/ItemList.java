/*
 * items() rebuilds the list on every call: either every descendant element (tag-name lists and
 * kind 8) or top's direct children filtered by kind. getCount, get, getLength and item all read
 * that fresh list. Nothing is cached, so each access costs a full walk and matches the tree at
 * that moment.
 */
package app.config.settings;

import java.util.ArrayList;
import java.util.List;

import app.core.model.elements.ChildAttributes;
import app.core.model.elements.NodeCollection;
import app.core.model.elements.SectionAttributes;
import app.dom.Element2;
import app.dom.NodeList;
import app.dom.elements.CaptionAttributes;

/**
 * A live list of the items under an element, read again on each access. The
 * kind says which: 7 the items (rows) of a container, its own and those in its
 * sections; -2 (0xfffe) its sections; -3 (0xfffd) the footnotes of a row;
 * 8 every element below the element. A list made for a tag name holds the
 * elements below with that name.
 */
public class ItemList implements NodeCollection, NodeList {

    private final BaseBlock top;
    private final short kind;
    private final String tagName;

    public ItemList(BaseBlock top, short kind) {
        this.top = top;
        this.kind = kind;
        this.tagName = null;
    }

    ItemList(BaseBlock top, String tagName) {
        this.top = top;
        // Kind 0 matches no kind branch in items(); the non-null tag name sends the list to the
        // subtree walk.
        this.kind = 0;
        this.tagName = tagName;
    }

    public int getCount() {
        return items().size();
    }

    public Element2 get(int index) {
        List<Element2> items = items();
        // An index out of range, negatives included, gives null rather than an exception.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getLength() {
        return getCount();
    }

    public Element2 item(int index) {
        return get(index);
    }

    private List<Element2> items() {
        List<Element2> items = new ArrayList<>();
        if (tagName != null || kind == 8) {
            addElements(top, items);
            return items;
        }
        for (Element2 n = top.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Kind 7 lists a section's direct items in the section's place. With children A
            // (item), S (a section holding B and C) and D (item), the list is A, B, C, D. Only one
            // level of sections is opened.
            if (kind == 7 && n instanceof SectionAttributes) {
                for (Element2 m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof ChildAttributes) {
                        items.add(m);
                    }
                }
            } else if ((kind == 7 && n instanceof ChildAttributes)
                       || (kind == -2 && n instanceof SectionAttributes)
                       || (kind == -3 && n instanceof CaptionAttributes)) {
                items.add(n);
            }
        }
        return items;
    }

    private void addElements(Element2 parent, List<Element2> items) {
        for (Element2 n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Node type 1 is an element. top itself is never added, and the walk is depth-first in
            // document order, recursing into every child.
            if (n.getNodeType() == 1 && (tagName == null || tagName.equals(n.getNodeName()))) {
                items.add(n);
            }
            addElements(n, items);
        }
    }
}
