/*
 * Handles long-valued fields held as strings: normalize rewrites the text by parsing it to a long
 * and printing it back, so "007" becomes "7" and "+5" becomes "5". compare orders numerically, and
 * getDefaultValue comes from decode.
 */
package com.teltavel.location;

public class LongValueType implements ValueType {

	public String getDefaultValue() {
		return (decode(""));
	}

	public String normalize(String value) {
		// Null and empty input both normalize to the empty string instead of throwing.
		if (value == null || value.equals("")) return ("");
		return (Long.parseLong(value) + "");
	}

	public int compare(Object o1, Object o2) {
		// Both arguments must be numeric Strings; "10" against "9" gives 1, where String order
		// would give -1.
		long diff = Long.parseLong((String) o1) - Long.parseLong((String) o2);
		return (diff > 0 ? 1 : diff == 0 ? 0 : -1);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// Each character is XORed once with the key at its index mod 5, so the sixth character
		// reuses the first key.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		int checkBounds;
		if (length <= 1) {
			checkBounds = 0;
		} else {
			checkBounds = 1;
		}
		while (true) {
			if (checkBounds != 0) {
				if (index >= length) {
					return new String(chars);
				}
				checkBounds = 0;
				continue;
			}
			char[] target = chars;
			int position = index;
			while (true) {
				char c = target[position];
				int key;
				switch (index % 5) {
					case 0:
						key = 86;
						break;
					case 1:
						key = 26;
						break;
					case 2:
						key = 34;
						break;
					case 3:
						key = 13;
						break;
					default:
						key = 71;
						break;
				}
				target[position] = (char) (c ^ key);
				index++;
				if (length != 0) {
					checkBounds = 1;
					break;
				}
				target = chars;
				position = length;
			}
		}
	}

}
