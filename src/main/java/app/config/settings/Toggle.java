package app.config.settings;

import app.dom.elements.ToggleAttributes;

/**
 * A toggle element.
 */
public class Toggle extends BaseBlock implements ToggleAttributes {

    
    public boolean isActive() {
        return getBooleanAttribute(decodeKey(""));
    }
    
    
    public void setActive(boolean value) {
        setBooleanAttribute(decodeKey(""), value);
    }
    
    
    public String getSummary() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setSummary(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public String getNote() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setNote(String value) {
        setAttribute(decodeKey(""), value);
    }
    
    
    public Toggle(Document doc, String name) {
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
                case 0: val = (char)(val ^ '+'); break;
                case 1: val = (char)(val ^ '='); break;
                case 2: val = (char)(val ^ 24); break;
                case 3: val = (char)(val ^ 127); break;
                default: val = (char)(val ^ 'y'); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
