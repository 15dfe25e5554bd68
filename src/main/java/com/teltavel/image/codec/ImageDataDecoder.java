/*
 * Decodes an image byte array through SWT ImageData, which detects the format from the stream
 * itself. It wraps the width, height and pixel bytes unchanged in a RawImage. key and label
 * XOR-decode stored constants with this class's own five-character table, so the same encoded text
 * gives a different result here than in the other decoders. Any exception while parsing returns
 * null.
 */
package com.teltavel.image.codec;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.graphics.ImageData;

public class ImageDataDecoder implements ImageDecoder {
	//----------------------------------------------
	static final String encodedKey =
		"";
	//----------------------------------------------
	static final String encodedLabel =
		"";
	/**
	 * The decoded key is what CodecRegistry files this decoder under.
	 */
	public String key() {
		   return(decodeString(encodedKey));
	}
	public String label() {
		   return(decodeString(encodedLabel));
	}
   //----------------------------------------------
   public RawImage decode(byte[] data) {
		//-----------------------------------------------------
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ImageData id = new ImageData(bais);
			// data keeps SWT's row layout, including any padding at the end of each row as given
			// by bytesPerLine.
			return(new RawImage(id.width,id.height,id.data));
		} catch(Exception e) {
			return(null);
		}
		//-----------------------------------------------------
	}
	// XOR each character with a repeating five-character key
	private static String decodeString(String encoded) {
		// Empty input returns at once, since the do-while would touch index 0.
		if (encoded.isEmpty()) return encoded;
		char[] encodedChars = encoded.toCharArray();
		int index = 0;
		do {
			// The table position cycles every five characters.
			encodedChars[index] = (char)(encodedChars[index] ^ decodeChars[index % 5]);
			index++;
		} while(index < encodedChars.length);
		return(new String(encodedChars));
	}	
	static final char decodeChars[] = new char[] {'x', 'w', 'B', '=',
			'@' };
}
