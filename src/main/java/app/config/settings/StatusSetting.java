/*
 * A single footer attribute is read and written through BaseBlock attribute storage, using a name
 * from decode.
 */
package app.config.settings;

import app.model.settings.StatusProperties;

public class StatusSetting extends BaseBlock implements StatusProperties {

	public StatusSetting(Document doc, String s) {
		super(doc, s);
	}

	public String getFooter() {
		return getAttribute(decode(""));
	}

	public void setFooter(String s) {
		setAttribute(decode(""), s);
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
			// Each char is XORed with one of five keys, cycling by index; an empty string skips
			// the loop.
			switch (i % 5) {
				case 0: key = 79; break;
				case 1: key = 104; break;
				case 2: key = 98; break;
				case 3: key = 92; break;
				default: key = 22; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
