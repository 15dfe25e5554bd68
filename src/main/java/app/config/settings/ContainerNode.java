/*
 * Manages a container element's page and section children and the items spread across it and its
 * sections. Find methods walk the children from the first and return the first child of the right
 * interface whose node name equals a decoded name. Add methods check the name, remove the current
 * match and append the new child, while getOrCreate methods append a fresh child only when none is
 * found. insertItem and removeItem count item children in document order and hand the remaining
 * index to each Section they pass; createItem builds a ChildNode and places it through insertItem.
 * The page and section methods are synchronized on this node, but the item lists and attribute
 * accessors are not.
 */
package app.config.settings;

import app.dom.Element2;
import app.core.model.elements.ChildAttributes;
import app.core.model.elements.ContainerAttributes;
import app.core.model.elements.NodeCollection;
import app.dom.elements.Queryable;
import app.core.model.elements.SectionAttributes;
import app.dom.elements.SubtitleAttributes;

public class ContainerNode extends BaseBlock implements ContainerAttributes {

    /**
     * Returns null on an empty node or when nothing matches; a SubtitleAttributes child with a
     * different node name is skipped.
     */
    public synchronized SubtitleAttributes findPage() {
        boolean z= BaseBlock.inline;
        Element2 p= getFirstChild();
        boolean z2= true;
        while(true) {
            if(z2){
                if(p==null){
                    return null;
                }
                z2= false;
            }
            if(!z) {
                if ((p instanceof SubtitleAttributes) && !z) {
                    if (p.getNodeName().equals(decode("")))
                        return (SubtitleAttributes)p;
                }

                p = p.getNextSibling();
            }
            z2=true;
        }
    }

    /**
     * The name check runs before anything is removed, so a rejected page leaves the current one in
     * place; a null argument only removes the current page.
     */
    public synchronized void addPage(SubtitleAttributes p) {
        boolean z= BaseBlock.inline;
        if(!z){
            if(p!=null){
                if((!z)&&!p.getNodeName().equals(decode("")))
                    throw new IllegalArgumentException(decode(""));

                removePage();
            }else{

                removePage();
            }
        }
        // The new page is appended after the removal, so it becomes the last child rather than
        // taking the old page's position.
        if((!z)&&(p!=null))
            appendChild(p);
    }

    /**
     * Returns the existing match, or appends a new Subtitle, so repeated calls return the same
     * element while it stays attached.
     */
    public synchronized Queryable getOrCreatePage() {
        boolean z= BaseBlock.inline;
        SubtitleAttributes p= findPage();
        if(!z){
            if(p==null){
                p= new Subtitle((Document)ownerDocument(),decode(""));
                appendChild(p);
            }
        }
        return p;
    }

    /**
     * Removes only the first matching page and does nothing when there is none.
     */
    public synchronized void removePage() {
        boolean z= BaseBlock.inline;
        SubtitleAttributes p= findPage();
        if((!z)&&(p!=null)){
            removeChild(p);
        }
    }

    /**
     * Same walk as findPage, but it matches SectionAttributes children.
     */
    public synchronized SectionAttributes findSection() {
        boolean z= BaseBlock.inline;
        Element2 s= getFirstChild();
        boolean z2= true;
        while(true) {
            if(z2){
                if(s==null){
                    return null;
                }
                z2= false;
            }
            if(!z) {
                if ((s instanceof SectionAttributes) && !z) {
                    if (s.getNodeName().equals(decode("")))
                        return (SectionAttributes)s;
                }

                s = s.getNextSibling();
            }
            z2=true;
        }
    }

    /**
     * Replaces the child found by findSection. For example, with one matching section present, a
     * valid argument removes it and is appended, leaving a single section as the last child.
     */
    public synchronized void addSection(SectionAttributes c) {
        boolean z= BaseBlock.inline;
        if(!z) {
            if (c != null) {
                if ((!z)&&!c.getNodeName().equals(decode("")))
                    throw new IllegalArgumentException(decode(""));

                removeSection();
            } else {

                removeSection();
            }
        }
        if((!z)&&(c!=null))
            appendChild((Element2)c);
    }

    /**
     * Same as addSection, except that the child cleared before appending is the one
     * findLastSection returns.
     */
    public synchronized void appendSection(SectionAttributes c) {
        boolean z= BaseBlock.inline;
        if(!z) {
            if (c != null) {
                if ((!z)&&!c.getNodeName().equals(decode("")))
                    throw new IllegalArgumentException(decode(""));

                removeLastSection();
            } else {

                removeLastSection();
            }
        }
        if((!z)&&(c!=null))
            appendChild((Element2)c);
    }

    public synchronized Queryable getOrCreateSection() {
        boolean z= BaseBlock.inline;
        SectionAttributes s= findSection();
        if(!z){
            if(s==null){
                s= new Section((Document)ownerDocument(),decode(""));
                appendChild((Element2)s);
            }
        }
        return s;
    }

    public synchronized void removeSection() {
        boolean z= BaseBlock.inline;
        SectionAttributes p= findSection();
        if(!z){
            if(p!=null){
                removeChild((Element2)p);
            }
        }
    }

    /**
     * Walks the children from the first and returns the first SectionAttributes child with a
     * matching node name, or null if there is none.
     */
    public synchronized SectionAttributes findLastSection() {
        boolean z= BaseBlock.inline;
        Element2 s= getFirstChild();
        boolean z2= true;
        while(true) {
            if(z2){
                if(s==null){
                    return null;
                }
                z2= false;
            }
            if(!z) {
                if ((s instanceof SectionAttributes) && !z) {
                    if (s.getNodeName().equals(decode("")))
                        return (SectionAttributes)s;
                }

                s = s.getNextSibling();
            }
            z2=true;
        }
    }

    public synchronized void removeLastSection() {
        boolean z= BaseBlock.inline;
        SectionAttributes p= findLastSection();
        if((!z)&&(p!=null)){
            removeChild((Element2)p);
        }
    }

    /**
     * Creates and appends a Section only when findLastSection returns null.
     */
    public synchronized Queryable getOrCreateLastSection() {
        boolean z= BaseBlock.inline;
        SectionAttributes s= findLastSection();
        if(!z){
            if(s==null){
                s= new Section((Document)ownerDocument(),decode(""));
                appendChild((Element2)s);
            }
        }
        return s;
    }

    /**
     * Creates the list lazily on the first call and caches it in pageItems; unlike the section
     * methods, this is not synchronized.
     */
    public NodeCollection getFirstItems() {
        boolean z= BaseBlock.inline;
        ItemList l= pageItems;
        if(!z){
            if(l==null){
                l= new ItemList(this,(short)7);
                pageItems= l;
            }
        }
        return l;
    }

    /**
     * Same lazy caching as getFirstItems, stored in reverseItems.
     */
    public NodeCollection getLastItems() {
        boolean z= BaseBlock.inline;
        ItemList l= reverseItems;
        if(!z){
            if(l==null){
                l= new ItemList(this,(short)65534);
                reverseItems= l;
            }
        }
        return l;
    }

    public String getTitle() {
        return normalizeValue(getAttribute(decode("")));
    }

    public void setTitle(String value) {
        setAttribute(decode(""),value);
    }

    public String getSubtitle() {
        return getAttribute(decode(""));
    }

    public void setSubtitle(String value) {
        setAttribute(decode(""),value);
    }

    public String getNote() {
        return getAttribute(decode(""));
    }

    public void setNote(String value) {
        setAttribute(decode(""),value);
    }

    public String getRemark() {
        return getAttribute(decode(""));
    }

    public void setRemark(String value) {
        setAttribute(decode(""),value);
    }

    public String getFooter() {
        return getAttribute(decode(""));
    }

    public void setFooter(String value) {
        setAttribute(decode(""),value);
    }

    public String getHeader() {
        return normalizeValue(getAttribute(decode("")));
    }

    public void setHeader(String value) {
        setAttribute(decode(""),value);
    }

    public String getCaption() {
        return normalizeValue(getAttribute(decode("")));
    }

    public void setCaption(String value) {
        setAttribute(decode(""),value);
    }

    public String getSummary() {
        return getAttribute(decode(""));
    }

    public void setSummary(String value) {
        setAttribute(decode(""),value);
    }

    public String getDetail() {
        return getAttribute(decode(""));
    }

    public void setDetail(String value) {
        setAttribute(decode(""),value);
    }

    /**
     * Item views cached by getFirstItems and getLastItems; each stays null until first requested.
     */
    private ItemList pageItems;
    private ItemList reverseItems;

    /**
     * insertItem may place the new node inside a section, or append it when the index runs past
     * all items; the node is returned in either case.
     */
    public Queryable createItem(int index) {
        ChildNode langVal= new ChildNode((Document)ownerDocument(),decode(""));
        insertItem(index,langVal);

        return langVal;
    }

    // Items are counted both directly under this node and inside its sections;
    // past the end the item goes into the last section seen, or here.
    void insertItem(int index, ChildNode item) {
        // The loop treats a negative result from Section.insertItemAt as placed and any other
        // result as the index still to count. For example, index 1 with children [item A, item B]
        // drops to 0 at A and the new item is inserted before B.
        boolean z= BaseBlock.inline;
        Element2 q=null;
        Element2 n= getFirstChild();
        while(true){
            if(n == null) {
                if(!z) {
                    if (q != null) {
                        q.appendChild(item);
                    }else{
                        appendChild(item);
                    }
                    break;
                }
            }


            Section c;
            if(!z) {
                // Items are tested before sections, so a child that is both is counted as an item
                // and is never searched inside.
                if (n instanceof ChildAttributes)
                    if (index == 0) {
                        insertBefore(item, n);
                        break;
                    } else {
                        index--;

                        n = n.getNextSibling();
                        continue;
                    }

                if (n instanceof Section) {
                    // Remembering the last section seen makes it the fallback parent when the
                    // index outruns every item.
                    q= n;
                    c= (Section)n;
                    index = c.insertItemAt(index, item);
                    if (index < 0) break;

                    n = n.getNextSibling();
                }else {
                    n = n.getNextSibling();
                }
            }
        }
    }

    /**
     * Direct item children are counted first, then the remaining index goes to each Section
     * through removeItemAt, whose negative result ends the search. An index past all items removes
     * nothing.
     */
    public synchronized void removeItem(int index) {
        boolean z= BaseBlock.inline;
        Element2 n= getFirstChild();
        boolean z2= true;
        while(true){
            if(z2){
                if(n == null){
                    break;
                }
                z2=false;
            }
            if(!z) {
                if ((!z)&&(n instanceof ChildAttributes)) {
                    if (index == 0) {
                        removeChild(n);
                        return;
                    }
                    index--;
                }

                if ((!z)&&(n instanceof Section)) {

                    index = ((Section)n).removeItemAt(index);
                    if(index < 0){
                        return;
                    }
                }

                n = n.getNextSibling();
            }
            z2=true;
        }
    }

    public ContainerNode(Document per, String longName) {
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
                    key=96; break;
                case 1:
                    key=70; break;
                case 2:
                    key=47; break;
                case 3:
                    key=65; break;
                default:
                    key=123;
            }
            chars[j]=(char)(chars[j] ^ key);
            j++;
        } while (j<n);
        return new String(chars);
    }
}
