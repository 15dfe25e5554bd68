package app.config.settings;

import app.core.model.Node;
import app.core.model.NodeList;
import app.core.model.elements.CaptionAttributes;
import app.core.model.elements.ChildAttributes;
import app.core.model.elements.ContainerAttributes;
import app.core.model.elements.NodeCollection;
import app.core.model.elements.Queryable;
import app.core.model.elements.SectionAttributes;

public class ChildNode extends BaseBlock implements ChildAttributes {

    public int getIndex() {
        boolean z= BaseBlock.inline;
        int i= -1;
        Node p= parent();

        if(!z)if(p instanceof SectionAttributes){
            if(!z)p= p.parent();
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

    public void setIndex(int index) {
        boolean z= BaseBlock.inline;
        Node p= parent();
        ContainerNode c= null;
        boolean z2= true;

        if(!z)if(p instanceof SectionAttributes) {
            if(!z)p = p.parent();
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

    public int getOwnerIndex() {
        boolean z= BaseBlock.inline;
        int i= -1;
        Node p= parent();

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

    public void setOwnerIndex(int index) {
        boolean z= BaseBlock.inline;
        Node p= parent();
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

    int indexInParent(Node a) {
        NodeList v= ((Queryable)a).query(decode(""));
        for(int i=0;i < v.length();i++){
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
        if(!z)if(l == null){
            l= new ItemList(this,(short)0xfffd);
            parentList= l;
        }
        return l;
    }

    // Replaces all children with the entries of the given list.
    public void setParentList(NodeCollection list) {
        Node p= firstChild();
        while(p != null){
            detach(p);
            p= p.nextSibling();
        }

        int i= 0;
        Node c= list.get(i);
        while(c != null){
            append(c);
            i++;
            c= list.get(i);
        }
    }

    public Queryable getOrCreateSibling(int index) {
        boolean z= BaseBlock.inline;
        Footnote p = new Footnote((Document) ownerDocument(), decode(""));
        Node sibling= firstChild();
        boolean z2= true;
        while(true){
            if(z2){
                if(sibling==null){
                    append(p);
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

                sibling= sibling.nextSibling();
            }
            z2=true;
        }
        return p;
    }

    public void removeChild(int index) {
        boolean z= BaseBlock.inline;
        Node child= firstChild();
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
                        detach(child);
                        break;
                    }
                    index--;
                }

                child= child.nextSibling();
            }
            z2= true;
        }
    }

    public String getName() {
        return normalize(getAttribute(decode("")));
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
        return normalize(getAttribute(decode("")));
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
