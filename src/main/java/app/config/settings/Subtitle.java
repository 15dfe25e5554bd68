package app.config.settings;

import app.dom.elements.SubtitleAttributes;

/**
 * A subtitle element.
 */
public class Subtitle extends BaseBlock implements SubtitleAttributes {
    
    
    public String getSubtitle() {
        return getAttribute(decodeKey(""));
    }
    
    
    public void setSubtitle(String value) {
        setAttribute(decodeKey(""), value);
    }    
    
    
    public Subtitle(Document doc, String name) {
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
                case 0: val = (char)(val ^ 'g'); break;
                case 1: val = (char)(val ^ 'q'); break;
                case 2: val = (char)(val ^ 'x'); break;
                case 3: val = (char)(val ^ 'O'); break;
                default: val = (char)(val ^ 'M'); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
