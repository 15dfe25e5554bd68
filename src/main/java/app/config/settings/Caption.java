package app.config.settings;

import app.dom.Element2;
import app.dom.TextNode;
import app.dom.elements.TextAttributes;

/**
 * A caption element whose body is held in its text child nodes.
 */
public class Caption extends BaseBlock implements TextAttributes {

    
    public String getBody() {
        String result = "";
                
        for (Element2 child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof TextNode) {
                result += ((TextNode) child).getText();
            }
        }
        
        return result;
    }
    
    
    public void setBody(String value) {
        for (Element2 child = getFirstChild(); child != null; ) {
            Element2 next = child.getNextSibling();
            removeChild(child);            
            child = next;
        }
                
        insertBefore(ownerDocument().createTextNode(value), getFirstChild());
    }   
    
    
    public String getTitle() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setTitle(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public String getStyle() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setStyle(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public String getLanguage() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setLanguage(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public boolean isVisible() {
        return getBooleanAttribute(decodeKey(""));
    }
    
    
    public void setVisible(boolean value) {
        setBooleanAttribute(decodeKey(""), value);
    }
    
    
    public String getAlignment() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setAlignment(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public String getFormat() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setFormat(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public Caption(Document doc, String name) {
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
                case 0: val = (char)(val ^ 28); break;
                case 1: val = (char)(val ^ 15); break;
                case 2: val = (char)(val ^ 17); break;
                case 3: val = (char)(val ^ 74); break;
                default: val = (char)(val ^ 17); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
