package app.config.settings;

import app.dom.Element2;
import app.dom.NodeList;
import app.dom.TextNode;
import app.dom.elements.AnchorAttributes;
import app.dom.elements.FlagAttributes;
import app.dom.elements.Queryable;

/**
 * A paragraph element of a document block.
 */
public class Paragraph extends BaseBlock implements FlagAttributes {
    
    
    public boolean isEnabled() {
        return getBooleanAttribute(decodeKey(""));
    }
    
    
    public void setEnabled(boolean value) {
        setBooleanAttribute(decodeKey(""), value);
    }
    
    
            
    /**
     * @return The concatenated text of the direct text children of this paragraph.
     */        
    public String getText() {
        String result = "";
                
        for (Element2 child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof TextNode) {
                result += ((TextNode) child).getText();
            }
        }    
        
        return result;
    }

    
    /**
     * Replaces all children of this paragraph with a single text node.
     * 
     * @param value The new text value.
     */
    public void replaceContent(String value) {
        for (Element2 child = getFirstChild(); child != null; ) {
            Element2 next = child.getNextSibling();        
            removeChild(child);            
            child = next;
        }
                
        insertBefore(ownerDocument().createTextNode(value), getFirstChild());
    }
    
    
    /**
     * @return The zero-based position of this paragraph among its document block,
     *         or -1 if it is not inside one.
     */
    public int indexInParent() {
        Element2 block = getParentNode();
        
        while (block != null) {
            if (block instanceof AnchorAttributes) {
                break;
            }
            
            block = block.getParentNode();
        }
        
        if (block == null) {
            return -1;
        }
        
        NodeList paragraphs = ((Queryable) block).select(decodeKey(""));        
        
        for (int i = 0; i < paragraphs.getLength(); i++) {
            if (paragraphs.item(i) == this) {
                return i;
            }
        }
        
        return -1;
    }
    
    
    /**
     * Moves this paragraph within its document block to the specified position. This
     * method only works with paragraphs in document blocks, otherwise does nothing.
     * 
     * @param index New zero-based position among other paragraphs of a block.
     */
    public void moveToIndex(int index) {
        Element2 block = getParentNode();
        
        while (block != null) {
            if (block instanceof AnchorAttributes) {
                break;
            }
            
            block = block.getParentNode();
        }
        
        if (block == null) {
            return;
        }
        
        NodeList paragraphs = ((Queryable) block).select(decodeKey(""));        
        
        if (paragraphs.item(index) != this) {
            getParentNode().removeChild(this);
            Element2 target = paragraphs.item(index);
            if (target == null) {
                // the last place: after the paragraph that is last now
                target = paragraphs.item(index - 1);
                target.getParentNode().insertBefore(this, target.getNextSibling());
                return;
            }
            target.getParentNode().insertBefore(this, target);
        }
    }
    
    
    public boolean isVisible() {
        return getBooleanAttribute(decodeKey(""));
    }
    
    
    public void setVisible(boolean value) {
        setBooleanAttribute(decodeKey(""), value);
    }
    
    
	public String getLabel() {
		return normalizeValue(getAttribute(decodeKey("")));
	}
	
	
	public void setLabel(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public boolean isLocked() {
		return getBooleanAttribute(decodeKey(""));
	}
	
	
	public void setLocked(boolean value) {
		setBooleanAttribute(decodeKey(""), value);
	}
	
	
	public String getTitle() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setTitle(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
    public Paragraph(Document doc, String name) {
        super(doc, name);
    }
    
    // Decodes an obfuscated string literal with a repeating five-value XOR key
    private static String decodeKey(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            char val = chars[i];
            switch (i % 5) {
                case 0: val = (char)(val ^ 0x55); break;
                case 1: val = (char)(val ^ 6); break;
                case 2: val = (char)(val ^ '"'); break;
                case 3: val = (char)(val ^ 106); break;
                default: val = (char)(val ^ 3); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
