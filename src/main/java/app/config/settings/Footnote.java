package app.config.settings;

import app.dom.Element2;
import app.dom.elements.CaptionAttributes;
import app.dom.elements.FootnoteGroupAttributes;

public class Footnote extends BaseBlock implements CaptionAttributes {

	public int getPosition() {
		Element2 parent = parent();		
		if (!(parent instanceof FootnoteGroupAttributes)) {
			return -1;
		}
		
		// Only sibling footnotes are counted
		int index = 0;
		for (Element2 ch = parent.firstChild(); ch != null; ch = ch.nextSibling()) {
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
		Element2 parent = parent();
		
		if (parent instanceof FootnoteGroupAttributes) {
			int index = 0;
			for (Element2 ch = parent.firstChild(); ch != null; ch = ch.nextSibling()) {
				if (ch instanceof CaptionAttributes) {
					if (index == value) {
						if (ch != this) {
							parent.insert(this, ch);
						}
						return;
					}
					index++;
				}
			}
		}
		
		// No footnote at that position or not inside a footnote group: append at the end
		parent.addChild(this);
	}
	
	
	public String getHeading() {
		return readString(decodeKey(""));
	}
	
	
	public void setText(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public String getSummary() {
		return formatText(readString(decodeKey("")));
	}
	
	
	public void setHeading(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	
	public String getSubheading() {
		return readString(decodeKey(""));
	}
	

	public void setSummary(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public String getNotes() {
		return readString(decodeKey(""));
	}
	
	
	public void setSubheading(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public String getInitial() {
		String result = readString(decodeKey(""));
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
		
		writeString(decodeKey(""), value);
	}
	
	
	public String getRemark() {
		return readString(decodeKey(""));
	}
	
	
	public void setInitial(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public int getRank() {
		return readInt(readString(decodeKey("")));
	}
	
	
	public void setRank(int value) {
		writeString(decodeKey(""), String.valueOf(value));
	}
	
	
	public String getSymbol() {
		return readString(decodeKey(""));
	}
	
	
	public void setRemark(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public String getSuffix() {
		return readString(decodeKey(""));
	}
	
	
	public void setRankText(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public boolean isMarked() {
		return readBoolean(decodeKey(""));
	}
	
	
	public void setMarked(boolean value) {
		writeBoolean(decodeKey(""), value);
	}
	
	
	public int getCount() {
		return readInt(readString(decodeKey("")));
	}
	
	
	public void setCount(int value) {
		writeString(decodeKey(""), String.valueOf(value));
	}
	
	
	public String getOwner() {
		return readString(decodeKey(""));
	}
	
	
	public void setSymbol(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public String getDisplayValue() {
		return formatText(readString(decodeKey("")));
	}
	
	
	public void setSuffix(String value) {
		writeString(decodeKey(""), value);
	}
	
	
	public String getTooltip() {
		return readString(decodeKey(""));
	}
	
	
	public void setTooltip(String value) {
		writeString(decodeKey(""), value);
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
