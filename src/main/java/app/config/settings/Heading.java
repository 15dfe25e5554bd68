package app.config.settings;

import app.dom.elements.NameAttribute;

/**
 * A heading element.
 */
public class Heading extends BaseBlock implements NameAttribute {
    
    
	public String getName() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setName(String value) {
		setAttribute(decodeKey(""), value);
	}
	

	public Heading(Document doc, String name) {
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
                case 0: val = (char)(val ^ 'E'); break;
                case 1: val = (char)(val ^ 7); break;
                case 2: val = (char)(val ^ 29); break;
                case 3: val = (char)(val ^ 10); break;
                default: val = (char)(val ^ 8); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
