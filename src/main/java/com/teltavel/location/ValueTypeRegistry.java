/*
 * Maps type names to shared ValueType instances, filled once in a static initializer and queried
 * by getType. Each registered object is a single instance handed to every caller, so any state it
 * held would be shared across all fields using that type.
 */
package com.teltavel.location;

import java.util.Hashtable;

public class ValueTypeRegistry {

	/**
	 * Raw Hashtable from name to ValueType instance; a null key or value in put would throw.
	 */
	private static Hashtable types = new Hashtable();

	static {
		// A put with a key already present replaces the earlier instance, so if two names decode
		// equal, the later registration wins.
		types.put(decode(""), new PassThroughColumnType());
		types.put(decode(""), new IntegerColumnType());
		types.put(decode(""), new LongValueType());
		types.put(decode(""), new StringValueType());
		types.put(decode(""), new FloatColumnType());
		types.put(decode(""), new DoubleColumnType());
		types.put(decode(""), new AngleColumnType());
		types.put(decode(""), new DoubleValueType());
		types.put(decode(""), new StringColumnType());
	}

	public static ValueType getType(String type) {
		// The query is lower-cased first, so "Long" and "LONG" look up the same key, and a null
		// type throws NullPointerException.
		Object o = types.get(type.toLowerCase());
		// An unknown name is only logged and null is returned, so callers must check the result
		// before use.
		if (o == null) {
			System.out.println(decode("") + type);
		}
		return ((ValueType) o);
	}

	// Decodes an obfuscated string literal.
	private static String decode(String s) {
		if (s.isEmpty()) return s;
		// Each character is XORed once with the key at index mod 5 from five fixed values.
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
						key = 83;
						break;
					case 1:
						key = 111;
						break;
					case 2:
						key = 6;
						break;
					case 3:
						key = 101;
						break;
					default:
						key = 54;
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
