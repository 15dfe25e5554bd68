/*
 * Attribute accessors for a text element, each reading or writing one attribute whose name comes
 * from decode; initials are cut to one character and the count is stored as a decimal string.
 */
package app.config.settings;

import app.core.model.elements.TextAttributes;

public class TextNode extends BaseBlock implements TextAttributes {

	public String getLabel() {
		return normalizeValue(getAttribute(decode("")));
	}

	public void setLabel(String value) {
		setAttribute(decode(""),value);
	}

	/**
	 * Null and empty values stay as stored; anything longer reads as its first character, so "Xyz"
	 * gives "X".
	 */
	public String getInitial() {
		boolean z= BaseBlock.inline;
		String s = getAttribute(decode(""));
		if(!z)if(s != null){
			if(!z)if(s.length() > 1)
			s = s.substring(0,1);
		}
		return s;
	}
	
	/**
	 * Null goes to setAttribute unchanged; longer values are cut to one character before storing.
	 */
	public void setInitial(String value) {
		boolean z= BaseBlock.inline;
		if(!z)if(value == null){
			setAttribute(decode(""),value);
			return;
		}
		if(!z)if(value.length() > 1)
		value = value.substring( 0, 1);
		setAttribute(decode(""),value);
	}

	public String getTitle() {
		return getAttribute(decode(""));
	}

	public void setTitle(String value) {
		setAttribute(decode(""),value);
	}

	public int getCount() {
		return parseInteger(getAttribute(decode("")));
	}

	/**
	 * String.valueOf writes the decimal form, so 42 is stored as "42", which getCount hands to
	 * parseInteger.
	 */
	public void setCount(int value) {
		setAttribute(decode(""),String.valueOf(value));
	}

	public String getCaption() {
		return normalizeValue(getAttribute(decode("")));
	}

	public void setCaption(String value) {
		setAttribute(decode(""),value);
	}

	public TextNode(Document per, String longName) {
		super(per, longName);
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String text){
		if (text.isEmpty()) return text;
		char[] chars= text.toCharArray();
		int n= chars.length;
		int j= 0;
		do {
			int key;
			switch (j%5){
				case 0:
					key=75; break;
				case 1:
					key=122; break;
				case 2:
					key=37; break;
				case 3:
					key=57; break;
				default:
					key=4;
			}
			chars[j]=(char)(chars[j] ^ key);
			j++;
		} while (j<n);
		return new String(chars);
	}

	@Override
	public String getSubtitle() {
		return getAttribute(decode(""));
	}

	@Override
	public void setSubtitle(String value) {
		setAttribute(decode(""),value);
	}
}
