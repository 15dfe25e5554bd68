package app.config.settings;

import app.dom.elements.KindAttribute;

public class Figure extends BaseBlock implements KindAttribute {
    

	public String getKind() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setKind(String value) {
		setAttribute(decodeKey(""), value);
	}
	
    
    public Figure(Document doc, String name) {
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
                case 0: val = (char)(val ^ '9'); break;
                case 1: val = (char)(val ^ 9); break;
                case 2: val = (char)(val ^ 'S'); break;
                case 3: val = (char)(val ^ 'g'); break;
                default: val = (char)(val ^ 's'); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
