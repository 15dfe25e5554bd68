/*
 * Treats field values as plain text: normalize returns the input unchanged, compare uses
 * lexicographic String order, and getDefaultValue comes from decode.
 */
package com.teltavel.location;

public class StringValueType implements ValueType {

	public String normalize(String value) {
		return (value);
	}

	public int compare(Object o1, Object o2) {
		// Lexicographic, so "10" sorts before "9", and a null argument throws
		// NullPointerException.
		return (((String) o1).compareTo((String) o2));
	}

	public String getDefaultValue() {
		return (decode(""));
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// XORs each character with one of five keys chosen by index mod 5; running it again on the
		// result gives back the input.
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
						key = 120;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 4;
						break;
					case 3:
						key = 71;
						break;
					default:
						key = 28;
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
