/*
 * Accessors for a helper settings block plus a lazily built child list. String getters and setters
 * delegate to BaseBlock attribute storage, with names from decode, and getUrl also normalizes its
 * result. getHelper builds a BlockItemList bound to this block with the short value 8, and
 * getHelperCount counts through it. clear and flush have empty bodies.
 */
package app.config.settings;

import app.model.ModelNode;
import app.model.settings.HelperProperties;

public class HelperSetting extends BaseBlock implements HelperProperties {

    private BlockItemList helper;

	public ItemList getHelper() {
        // created lazily on first access
		if ((helper == null) && !disabled) {
			// The list is kept in the field, so later calls return the same instance. While
			// disabled is set and no list exists yet, null is returned.
			helper = new BlockItemList(this, (short) 8);
		}

		return helper;
	}

	public int getHelperCount() {
		return getHelper().getCount();
	}

	public String getOwner() {
		return getAttribute(decode(""));
	}

	public void setOwner(String s) {
		setAttribute(decode(""), s);
	}

	public String getRegion() {
		return getAttribute(decode(""));
	}

	public void setRegion(String s) {
		setAttribute(decode(""), s);
	}

	public String getKey() {
		return getAttribute(decode(""));
	}

	public void setKey(String s) {
		setAttribute(decode(""), s);
	}

	public String getDescription() {
		return getAttribute(decode(""));
	}

	public void setDescription(String s) {
		setAttribute(decode(""), s);
	}

	public String getUrl() {
		return normalizeValue(getAttribute(decode("")));
	}

	public void setUrl(String s) {
		setAttribute(decode(""), s);
	}

	public String getPath() {
		return getAttribute(decode(""));
	}

	public void setPath(String s) {
		setAttribute(decode(""), s);
	}

    public void clear() {
    }
    public void flush() {
    }

	public ModelNode getSelf() {
		// Returns what getElement yields as this block's model node.
		return getElement();
	}

	public HelperSetting(Document doc,String block) {
		super(doc, block);
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(String str) {
		// Empty input returns unchanged; otherwise each char is XORed with a five-value key
		// repeating by position, so a second pass restores it.
		if (str.isEmpty()) return str;
		char[] chars = str.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 90; break;
				case 1: key = 18; break;
				case 2: key = 42; break;
				case 3: key = 93; break;
				default: key = 46; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
