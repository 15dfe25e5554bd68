package app.config.settings;

import app.dom.Element2;
import app.dom.elements.CaptionAttributes;
import app.dom.elements.FootnoteGroupAttributes;

public class Footnote extends BaseBlock implements CaptionAttributes {

	public int getPosition() {
		Element2 parent = getParentNode();		
		if (!(parent instanceof FootnoteGroupAttributes)) {
			return -1;
		}
		
		// Only sibling footnotes are counted
		int index = 0;
		for (Element2 ch = parent.getFirstChild(); ch != null; ch = ch.getNextSibling()) {
			if (ch instanceof CaptionAttributes) {
				if (ch == this) {
					return index;
				}
				index++;
			}
		}
		
		return -1;
	}
	
	
	public void setPosition(int value) {
		Element2 parent = getParentNode();
		
		if (parent instanceof FootnoteGroupAttributes) {
			int index = 0;
			for (Element2 ch = parent.getFirstChild(); ch != null; ch = ch.getNextSibling()) {
				if (ch instanceof CaptionAttributes) {
					if (index == value) {
						if (ch != this) {
							parent.insertBefore(this, ch);
						}
						return;
					}
					index++;
				}
			}
		}
		
		// No footnote at that position or not inside a footnote group: append at the end
		parent.appendChild(this);
	}
	
	
	public String getHeading() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setText(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getSummary() {
		return normalizeValue(getAttribute(decodeKey("")));
	}
	
	
	public void setHeading(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	
	public String getSubheading() {
		return getAttribute(decodeKey(""));
	}
	

	public void setSummary(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getNotes() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setSubheading(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getInitial() {
		String result = getAttribute(decodeKey(""));
		if (result != null) {
			if (result.length() > 1) {
				result = result.substring(0, 1);
			}
		}
		return result;
	}
	
	
	public void setNotes(String value) {
		if (value != null) {
			if (value.length() > 1) {
				value = value.substring(0, 1);
			}
		}
		
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getRemark() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setInitial(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public int getRank() {
		return parseInteger(getAttribute(decodeKey("")));
	}
	
	
	public void setRank(int value) {
		setAttribute(decodeKey(""), String.valueOf(value));
	}
	
	
	public String getSymbol() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setRemark(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getSuffix() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setRankText(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public boolean isMarked() {
		return getBooleanAttribute(decodeKey(""));
	}
	
	
	public void setMarked(boolean value) {
		setBooleanAttribute(decodeKey(""), value);
	}
	
	
	public int getCount() {
		return parseInteger(getAttribute(decodeKey("")));
	}
	
	
	public void setCount(int value) {
		setAttribute(decodeKey(""), String.valueOf(value));
	}
	
	
	public String getOwner() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setSymbol(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getDisplayValue() {
		return normalizeValue(getAttribute(decodeKey("")));
	}
	
	
	public void setSuffix(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
	public String getTooltip() {
		return getAttribute(decodeKey(""));
	}
	
	
	public void setTooltip(String value) {
		setAttribute(decodeKey(""), value);
	}
	
	
    public Footnote(Document doc, String name) {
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
                case 1: val = (char)(val ^ 'm'); break;
                case 2: val = (char)(val ^ 'q'); break;
                case 3: val = (char)(val ^ 23); break;
                default: val = (char)(val ^ 'f'); break;
            }
            chars[i] = val;
            i++;
        } while (i < length);
        return new String(chars);
    }
}
