/*
 * Handles double-valued fields held as strings: normalize parses the text and reformats it through
 * GeoUtil.formatCoordinateAlt, compare orders two strings by numeric value, and getDefaultValue
 * comes from the private decode helper. toRadians is a separate static helper that converts a
 * degree string to radians.
 */
package com.teltavel.location;

import com.teltavel.GeoUtil;

public class DoubleValueType implements ValueType {

	public String getDefaultValue() {
		return (decode(""));
	}

	public String normalize(String value) {
		// Non-numeric text throws NumberFormatException, and null makes Double.parseDouble throw
		// NullPointerException.
		return (GeoUtil.formatCoordinateAlt(Double.parseDouble(value)));
	}

	public static float toRadians(String value) {
		// Computed in float, so "180" gives PI * 180 / 180, about 3.1415927.
		return ((float) (Math.PI * Float.parseFloat(value) / 180));
	}

	public int compare(Object o1, Object o2) {
		// Taking only the sign of the difference keeps small gaps from truncating to zero, so
		// "0.3" against "0.2" yields 1; both arguments must be numeric Strings.
		double diff = Double.parseDouble((String) o1) - Double.parseDouble((String) o2);
		return (diff > 0 ? 1 : diff < 0 ? -1 : 0);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// XORs each character once with one of five keys chosen by its index mod 5, so index 7
		// takes the third key because 7 % 5 = 2; applying it twice restores the input.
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
						key = 69;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 111;
						break;
					case 3:
						key = 80;
						break;
					default:
						key = 124;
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
