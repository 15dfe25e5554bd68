/*
 * Get and set pairs for two string attributes of a settings block, stored through BaseBlock with
 * names built by decode.
 */
package app.config.settings;

import app.model.settings.NameProperties;

public class NameSetting extends BaseBlock implements NameProperties {

	public String getTopic() {
		return getAttribute(decode(""));
	}

	public void setTopic(String s) {
		setAttribute(decode(""), s);
	}

	public String getSummary() {
		return getAttribute(decode(""));
	}

	public void setSummary(String s) {
		setAttribute(decode(""), s);
	}

	public NameSetting(Document doc, String s) {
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
			// Position modulo 5 picks the XOR key for each char, so the transform reverses itself.
			switch (i % 5) {
				case 0: key = 65; break;
				case 1: key = 13; break;
				case 2: key = 94; break;
				case 3: key = 9; break;
				default: key = 11; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
