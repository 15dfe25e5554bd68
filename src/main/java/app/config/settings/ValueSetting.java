/*
 * A single caption attribute is read and written through BaseBlock attribute storage, with its
 * name from decode.
 */
package app.config.settings;

import app.model.settings.ValueProperties;

public class ValueSetting extends BaseBlock implements ValueProperties {

	public String getCaption() {
		return getAttribute(decode(""));
	}

	public void setCaption(String s) {
		setAttribute(decode(""), s);
	}

	public ValueSetting(Document doc, String s) {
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
			// Each char is XORed with a key chosen by index modulo 5; an empty input is returned
			// before the loop.
			switch (i % 5) {
				case 0: key = 8; break;
				case 1: key = 15; break;
				case 2: key = 38; break;
				case 3: key = 80; break;
				default: key = 23; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
