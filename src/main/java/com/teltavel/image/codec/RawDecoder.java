/*
 * Treats the input bytes as an already-decoded image of fixed size 256 by 256. It wraps them in a
 * RawImage without copying them or checking their length. key and label XOR-decode stored
 * constants with this class's own five-character table.
 */
package com.teltavel.image.codec;

public class RawDecoder implements ImageDecoder {
   //----------------------------------------------
   static final String encodedKey =
		"";
   //----------------------------------------------
   static final String encodedLabel =
		"";
   public String key() {
	   return(decodeString(encodedKey));
   }
   public String label() {
	   return(decodeString(encodedLabel));
   }
   //----------------------------------------------
   public RawImage decode(byte[] data) {
		//-----------------------------------------
		try {
			// The size stays 256 by 256 whatever data.length is. The catch only matters if
			// construction throws.
			return(new RawImage(256,256,data));
		} catch(Exception e) {
			return(null);
		}
		//-----------------------------------------
	}
	// XOR each character with a repeating five-character key
	private static String decodeString(String encoded) {
		// Empty input returns unchanged, since the do-while would read index 0.
		if (encoded.isEmpty()) return encoded;
		char[] encodedChars = encoded.toCharArray();
		int index = 0;
		do {
			// index % 5 repeats the table, so character 5 uses decodeChars[0] again.
			encodedChars[index] = (char)(encodedChars[index] ^ decodeChars[index % 5]);
			index++;
		} while(index < encodedChars.length);
		return(new String(encodedChars));
	}	
	static final char decodeChars[] = new char[] {'?', 20, '(', '\020',
			113 };
}
