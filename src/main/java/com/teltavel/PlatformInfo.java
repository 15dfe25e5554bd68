/*
 * Static accessors return fixed strings produced by decodeString, two of them joined with the
 * platform file separator. The enabled flag is computed once at class initialization from a system
 * property prefix test and is read by GraphicsCache.createFont to enlarge fonts.
 */
package com.teltavel;

import java.io.File;

public final class PlatformInfo {

	/**
	 * Evaluated once when the class loads; changing the property afterwards has no effect.
	 */
	public static boolean enabled = !decodeString("").isEmpty() && System.getProperty(decodeString("")).startsWith(decodeString(""));
	
	public final static String getTitle() {
		return decodeString("");
	}
	
	public final static String getWebsiteUrl() {
		return decodeString("");
	}
	
	public final static String getHomePageUrl() {
		return decodeString("");
	}
	
	public final static String getValueD() {
		return null;
	}

	public final static String getLaunchTarget() {
		// Joins two decoded parts with the platform separator, '/' or '\'.
		return decodeString("") + File.separator + decodeString("");
	}
	
	public final static String getGuidePageUrl() {
		return decodeString("") + File.separator + decodeString("");
	}
	
	public final static String getSplashImageName() {
		return decodeString("");
	}
	
	public final static String getPublicKey() {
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
			// Uses its own five-char key cycle, so strings encoded for GraphicsCache do not decode
			// correctly here.
			string_array[i] ^= (char)((i % 5) == 0? 'z': (i % 5) == 1? '\035': (i % 5) == 2? 'y': (i % 5) == 3? 'W': '\025');
		}
		encryptedString = new String(string_array);
		}
		return encryptedString;
	}
}
