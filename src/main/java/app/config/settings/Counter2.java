package app.config.settings;

import app.dom.elements.CountAttribute;

/**
 * An element holding an integer count attribute.
 */
public class Counter2 extends BaseBlock implements CountAttribute {
    
    
    public int getCount() {
        return parseInteger(getAttribute(decodeKey("")));
    }
    
    
    public void setCount(int value) {
        setAttribute(decodeKey(""), String.valueOf(value));
    }
    
    
    public Counter2(Document doc, String name) {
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
                case 0: val = (char)(val ^ 10); break;
                case 1: val = (char)(val ^ 's'); break;
                case 2: val = (char)(val ^ 8); break;
                case 3: val = (char)(val ^ 10); break;
                default: val = (char)(val ^ 'r'); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
