/*
 * String attributes for a text block, stored through BaseBlock with names from decode. The text
 * and title getters normalize what they read; the label getter does not.
 */
package app.config.settings;

import app.model.settings.TextProperties;

public class TextSetting extends BaseBlock implements TextProperties {

	public String getText() {
		// The raw attribute is passed through normalizeValue, while the setter stores the text
		// unmodified.
		return normalizeValue(getAttribute(decode("")));
	}

	public void setText(String text) {
		setAttribute(decode(""), text);
	}

	public String getTitle() {
		return normalizeValue(getAttribute(decode("")));
	}

	public void setTitle(String s) {
		setAttribute(decode(""), s);
	}

	public String getLabel() {
		return getAttribute(decode(""));
	}

	public void setLabel(String s) {
		setAttribute(decode(""), s);
	}

	public TextSetting(Document doc, String s) {
		super(doc, s);
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(String str) {
		if (str.isEmpty()) return str;
		char[] chars = str.toCharArray();
		int i = 0;
		do {
			int key;
			// XOR key cycles over five values by char index, so running it twice gives back the
			// input.
			switch (i % 5) {
				case 0: key = 24; break;
				case 1: key = 106; break;
				case 2: key = 30; break;
				case 3: key = 72; break;
				default: key = 66; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
