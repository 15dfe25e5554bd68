package app.config.settings;

import app.dom.elements.CodeAttributes;

/**
 * A document anchor element.
 */
public class Anchor extends BaseBlock implements CodeAttributes {
	
	
	public String getAlias() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setAlias(String value) {
		setAttribute(decodeKey(""), value);
	}
	

	public String getCode() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setCode(String value) {
		setAttribute(decodeKey(""), value);
	}
		
	
	public String getSymbol() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setSymbol(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getDescription() {
		return normalizeValue(getAttribute(decodeKey("")));
	}
	
	
	public void setDescription(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
    public Anchor(Document doc, String name) {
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
                case 0: val = (char)(val ^ 't'); break;
                case 1: val = (char)(val ^ 5); break;
                case 2: val = (char)(val ^ 'm'); break;
                case 3: val = (char)(val ^ 10); break;
                default: val = (char)(val ^ 1); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
