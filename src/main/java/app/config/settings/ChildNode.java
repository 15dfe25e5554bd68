/*
 * Gives an item element its position, caption children and attribute accessors within a tree of
 * BaseBlock nodes. The index getters start at the parent, step past one enclosing section where
 * needed, and count this node among that ancestor's selected children. The index setters hand the
 * actual placement to ContainerNode.insertItem or Section.insertItemAt. Caption children are
 * addressed by ordinal, and the single-character attributes are truncated on both read and write.
 */
package app.config.settings;

import app.dom.Element2;
import app.dom.NodeList;
import app.dom.elements.CaptionAttributes;
import app.core.model.elements.ChildAttributes;
import app.core.model.elements.ContainerAttributes;
import app.core.model.elements.NodeCollection;
import app.dom.elements.Queryable;
import app.core.model.elements.SectionAttributes;

public class ChildNode extends BaseBlock implements ChildAttributes {

    /**
     * Returns this item's position among the nodes its container selects, looking through one
     * section level, so an item inside a section is counted against the section's parent. Yields
     * -1 when that ancestor is not a ContainerAttributes or this node is not among its matches.
     */
    public int getIndex() {
        boolean z= BaseBlock.inline;
        int i= -1;
        Element2 p= getParentNode();

        if(!z)if(p instanceof SectionAttributes){
            if(!z)p= p.getParentNode();
        }

        boolean z2= true;
        if(!z) {
            if (!(p instanceof ContainerAttributes))
                z2 = false;
        }
        if(!z)if(z2){
            i= indexInParent(p);
        }
        return i;
    }

    /**
     * Finds the ancestor the same way getIndex does and lets it place this item. The ancestor must
     * be a ContainerNode, because any other ContainerAttributes type fails the cast. Does nothing
     * when no container is found.
     */
    public void setIndex(int index) {
        boolean z= BaseBlock.inline;
        Element2 p= getParentNode();
        ContainerNode c= null;
        boolean z2= true;

        if(!z)if(p instanceof SectionAttributes) {
            if(!z)p = p.getParentNode();
        }

        if(!z) {
            if (!(p instanceof ContainerAttributes))
                z2 = false;
        }
        if(!z)if(z2){
            c= (ContainerNode)p;

            c.insertItem(index,this);
        }
    }

    /**
     * Counts only within the direct parent section, with no step up; returns -1 when the parent is
     * not a SectionAttributes.
     */
    public int getOwnerIndex() {
        boolean z= BaseBlock.inline;
        int i= -1;
        Element2 p= getParentNode();

        boolean z2= true;
        if(!z) {
            if (!(p instanceof SectionAttributes))
                z2 = false;
        }
        if(!z)if(z2){
            i= indexInParent(p);

        }
        return i;
    }

    /**
     * The parent must be a Section and not just a SectionAttributes, or the cast fails; the index
     * returned by insertItemAt is ignored here.
     */
    public void setOwnerIndex(int index) {
        boolean z= BaseBlock.inline;
        Element2 p= getParentNode();
        Section c=null;

        boolean z2= true;
        if(!z) {
            if (!(p instanceof SectionAttributes))
                z2 = false;
        }
        if(!z)if(z2){
            c= (Section)p;
            c.insertItemAt(index, this);
        }
    }

    /**
     * Linear identity scan over the parent's selected nodes, so its cost grows with the match
     * count; returns -1 when this node is absent.
     */
    int indexInParent(Element2 a) {
        NodeList v= ((Queryable)a).select(decode(""));
        for(int i=0;i < v.getLength();i++){
            if(v.item(i) == this){
                return i;
            }
        }
        return -1;
    }

    NodeCollection parentList;

    public NodeCollection getParentList() {
        boolean z= BaseBlock.inline;
        NodeCollection l= parentList;
        // Created on the first call and cached, so later calls return the same list.
        if(!z)if(l == null){
            l= new ItemList(this,(short)0xfffd);
            parentList= l;
        }
        return l;
    }

    // Replaces all children with the entries of the given list.
    public void setParentList(NodeCollection list) {
        // All current children are removed first, so a null list throws only after this node is
        // already empty.
        Element2 p= getFirstChild();
        while(p != null){
            removeChild(p);
            p= getFirstChild();
        }

        int i= 0;
        // Copying stops at the first null entry, so the list must return null past its end; any
        // entries after a null gap are dropped.
        Element2 c= list.get(i);
        while(c != null){
            appendChild(c);
            i++;
            c= list.get(i);
        }
    }

    /**
     * Always creates a new Footnote and inserts it before the index-th caption child, counting
     * only CaptionAttributes children. For example, index 1 with children [caption A, other,
     * caption B] counts A, skips the other node and lands before B. With too few captions the
     * footnote is appended at the end.
     */
    public Queryable getOrCreateSibling(int index) {
        boolean z= BaseBlock.inline;
        Footnote p = new Footnote((Document) ownerDocument(), decode(""));
        Element2 sibling= getFirstChild();
        boolean z2= true;
        while(true){
            if(z2){
                if(sibling==null){
                    appendChild(p);
                    break;
                }
                z2= false;
            }
            if(!z){
                if(sibling instanceof CaptionAttributes){
                    if(index == 0) {

                        insertBefore(p, sibling);
                        break;
                    }
                    index--;
                }

                sibling= sibling.getNextSibling();
            }
            z2=true;
        }
        return p;
    }

    /**
     * Removes the index-th caption, counted as in getOrCreateSibling. An index past the last
     * caption, or a negative one that never reaches zero, removes nothing.
     */
    public void removeChild(int index) {
        boolean z= BaseBlock.inline;
        Element2 child= getFirstChild();
        boolean z2= true;
        while(true){
            if(z2){
                if(child == null){
                    break;
                }
                z2= false;
            }
            if(!z){
                if(child instanceof CaptionAttributes){
                    if(index == 0){
                        removeChild(child);
                        break;
                    }
                    index--;
                }

                child= child.getNextSibling();
            }
            z2= true;
        }
    }

    public String getName() {
        return normalizeValue(getAttribute(decode("")));
    }

    public void setName(String value) {
        setAttribute(decode(""),value);
    }

    public String getLabel() {
        return getAttribute(decode(""));
    }

    public void setLabel(String value) {
        setAttribute(decode(""),value);
    }

    /**
     * Only the first character is returned, so a stored "abc" reads as "a"; null and empty values
     * come back unchanged.
     */
    public String getAlias() {
        boolean z= BaseBlock.inline;
        String s = getAttribute(decode(""));
        if(!z) if(s != null){
        if(!z)if(s.length() > 1) {
            s = s.substring(0, 1);
        }
    }
        return s;
    }

    /**
     * Null is passed straight to setAttribute; longer values are cut to their first character
     * before storing.
     */
    public void setAlias(String value) {
        boolean z= BaseBlock.inline;
        if(!z)if(value == null){
            setAttribute(decode(""),value);
            return;
        }
        if(!z)if(value.length() > 1) {
            value = value.substring(0, 1);

        }
        setAttribute(decode(""),value);
    }

    public String getTag() {
        return getAttribute(decode(""));
    }

    public void setTag(String value) {
        setAttribute(decode(""),value);
    }

    public String getKey() {
        return normalizeValue(getAttribute(decode("")));
    }

    public void setKey(String value) {
        setAttribute(decode(""),value);
    }

    public ChildNode(Document per, String longName) {
        super(per, longName);
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String text){
        if (text.isEmpty()) return text;
        char[] chars= text.toCharArray();
        int n= chars.length;
        int j= 0;
        do {
            int key;
            switch (j%5){
                case 0:
                    key=33; break;
                case 1:
                    key=42; break;
                case 2:
                    key=64; break;
                case 3:
                    key=53; break;
                default:
                    key=32;
            }
            chars[j]=(char)(chars[j] ^ key);
            j++;
        } while (j<n);
        return new String(chars);
    }
}
