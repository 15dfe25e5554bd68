package com.teltavel;

import java.io.File;

public final class PlatformInfo {

	public static boolean enabled = System.getProperty(decodeString("")).startsWith(decodeString(""));
	
	public final static String getValueA() {
		return decodeString("");
	}
	
	public final static String getValueB() {
		return decodeString("");
	}
	
	public final static String getValueC() {
		return decodeString("");
	}
	
	public final static String getValueD() {
		return null;
	}

	public final static String joinedPathOne() {
		return decodeString("") + File.separator + decodeString("");
	}
	
	public final static String joinedPathTwo() {
		return decodeString("") + File.separator + decodeString("");
	}
	
	public final static String getValueG() {
		return decodeString("");
	}
	
	public final static String getValueH() {
		return decodeString("");
	}
	
	public final static String getValueI() {
		return decodeString("");
	}
	
	public final static String getValueJ() {
		return decodeString("");
	}

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String encryptedString) {
		def: {
		char[] string_array = encryptedString.toCharArray();
		for(int i = 0, n = string_array.length; i < n; i++ ) {
			string_array[i] ^= (char)((i % 5) == 0? 'z': (i % 5) == 1? '\035': (i % 5) == 2? 'y': (i % 5) == 3? 'W': '\025');
		}
		encryptedString = new String(string_array);
		}
		return encryptedString;
	}
}
