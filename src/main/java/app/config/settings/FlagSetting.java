/*
 * Typed accessors for a settings block's attributes. Each string getter and setter reads or writes
 * one attribute through BaseBlock's getAttribute and setAttribute, using a name produced by the
 * private decode helper. The enabled flag uses the boolean attribute methods instead. Only
 * getAlias passes its result through normalizeValue.
 */
package app.config.settings;

import app.model.settings.FlagProperties;

public class FlagSetting extends BaseBlock implements FlagProperties {

	public String getMode() {
		return getAttribute(decode(""));
	}

	public void setMode(String s) {
		setAttribute(decode(""), s);
	}

	public String getSize() {
		return getAttribute(decode(""));
	}

	public void setSize(String s) {
		setAttribute(decode(""), s);
	}

	public String getColor() {
		return getAttribute(decode(""));
	}

	public void setColor(String s) {
		setAttribute(decode(""), s);
	}

	public String getWidth() {
		return getAttribute(decode(""));
	}

	public void setWidth(String s) {
		setAttribute(decode(""), s);
	}

	public String getHeight() {
		return getAttribute(decode(""));
	}

	public void setHeight(String s) {
		setAttribute(decode(""), s);
	}

	public boolean isEnabled() {
		return getBooleanAttribute(decode(""));
	}

	public void setEnabled(boolean b) {
		setBooleanAttribute(decode(""), b);
	}

	public String getAlias() {
		// Only the alias getter normalizes the stored value; setAlias writes the string as given.
		return normalizeValue(getAttribute(decode("")));
	}

	public void setAlias(String s) {
		setAttribute(decode(""), s);
	}

	public String getLabel() {
		return getAttribute(decode(""));
	}

	public void setLabel(String s) {
		setAttribute(decode(""), s);
	}

    public FlagSetting(Document doc, String s) {
        super(doc, s);
    }

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(String str) {
		// Empty input is returned unchanged, which also keeps the do-while from reading chars[0]
		// of an empty array.
		if (str.isEmpty()) return str;
		char[] chars = str.toCharArray();
		int i = 0;
		do {
			int key;
			// Each char is XORed with a five-value key chosen by its position modulo 5, so
			// applying the method twice restores the input.
			switch (i % 5) {
				case 0: key = 61; break;
				case 1: key = 13; break;
				case 2: key = 74; break;
				case 3: key = 103; break;
				default: key = 61; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
