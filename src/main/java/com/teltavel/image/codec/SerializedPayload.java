/*
 * Package-private pair of a codec key and its payload bytes, built by ImageDeserializer from the
 * stream and handed to decodeEntry.
 */
package com.teltavel.image.codec;

class SerializedPayload {
	//----------------------------------------------
	String key;
	byte[] payload;
	//----------------------------------------------
	public SerializedPayload(String co, byte[] pa) {
		key = co;
		payload = pa;
	}
	//----------------------------------------------
}
