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
                
        for (Element2 child = firstChild(); child != null; child = child.nextSibling()) {
            if (child instanceof TextNode) {
                result += ((TextNode) child).getText();
            }
        }
        
        return result;
    }
    
    
    public void setBody(String value) {
        for (Element2 child = firstChild(); child != null; ) {
            Element2 next = child.nextSibling();
            remove(child);            
            child = next;
        }
                
        insert(getDocument().createText(value), firstChild());
    }   
    
    
    public String getTitle() {
        return readString(decodeKey(""));
    }
    
    
    public void setTitle(String value) {
        writeString(decodeKey(""), value);
    }
    
    
    public String getStyle() {
        return readString(decodeKey(""));
    }
    
    
    public void setStyle(String value) {
        writeString(decodeKey(""), value);
    }
    
    
    public String getLanguage() {
        return readString(decodeKey(""));
    }
    
    
    public void setLanguage(String value) {
        writeString(decodeKey(""), value);
    }
    
    
    public boolean isVisible() {
        return readBoolean(decodeKey(""));
    }
    
    
    public void setVisible(boolean value) {
        writeBoolean(decodeKey(""), value);
    }
    
    
    public String getAlignment() {
        return readString(decodeKey(""));
    }
    
    
    public void setAlignment(String value) {
        writeString(decodeKey(""), value);
    }
    
    
    public String getFormat() {
        return readString(decodeKey(""));
    }
    
    
    public void setFormat(String value) {
        writeString(decodeKey(""), value);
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
