/*
 * Decodes an image byte array with SWT ImageData, rotates the three bytes of each pixel group in
 * the row data, and returns the result as a RawImage. key and label give the codec's registry key
 * and its display text. Each is produced by XOR-decoding a stored constant with the five-character
 * table at the end of the class. Any exception while parsing or swapping makes decode return null
 * instead of throwing.
 */
package com.teltavel.image.codec;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.graphics.ImageData;

public class ChannelSwapDecoder implements ImageDecoder {
   //----------------------------------------------
   static final String encodedKey =
		"";
   //----------------------------------------------
   static final String encodedLabel =
		"";
   /**
    * The string returned here is the key CodecRegistry stores this decoder under and
    * ImageDeserializer looks it up by.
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
			// index is the byte offset where the current row starts in id.data. It advances by
			// bytesPerLine rather than width times three, so any padding SWT adds at the end of a
			// row is stepped over.
			int index = 0;
			for(int i = 0; i < id.height; i++) {
				// The j + 2 bound stops before a trailing group of fewer than three bytes, so the
				// swap never reads past the end of the row.
				for(int j = 0; j + 2 < id.bytesPerLine; j += 3)	{
					// Rotates the triple a,b,c into c,a,b. For example, 10,20,30 becomes 30,10,20.
					byte x = id.data[index + j];
					id.data[index + j] = id.data[index + j + 2];
					id.data[index + j + 2] = id.data[index + j + 1];
					id.data[index + j + 1] = x;
				    if(RawImage.enabled) {
				    	break;
				    }
				}
				index += id.bytesPerLine;
			    if(RawImage.enabled) {
			    	break;
			    }
			}
			// The RawImage shares the swapped id.data array rather than a copy.
			return(new RawImage(id.width,id.height,id.data));
		} catch(Exception e) {
			return(null);
		}
		//-----------------------------------------------------
	}
	//----------------------------------------------
	// XOR each character with a repeating five-character key
	private static String decodeString(String encoded) {
		// Empty input returns at once, because the do-while would otherwise touch position 0 of an
		// empty array.
		if (encoded.isEmpty()) return encoded;
		char[] encodedChars = encoded.toCharArray();
		int index = 0;
		do {
			// index % 5 cycles through the table, so character 7 uses decodeChars[2]. Applying the
			// same XOR twice restores the original text.
			encodedChars[index] = (char)(encodedChars[index] ^ decodeChars[index % 5]);
			index++;
		} while(index < encodedChars.length);
		return(new String(encodedChars));
	}	
	static final char decodeChars[] = new char[] {'<', '\006', '\005', 'c',
			'\013' };
	//----------------------------------------------
}
