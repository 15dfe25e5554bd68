/*
 * Reads a Java-serialized stream holding a String key followed by a byte array. It finds the
 * decoder registered under that key in CodecRegistry and returns that decoder's RawImage. The
 * ObjectInputStream subclass lets only the String and byte-array classes resolve and rejects proxy
 * classes, so any other class in the stream fails with InvalidClassException. Unknown keys, I/O
 * errors and class errors all yield null.
 */
package com.teltavel.image.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ImageDeserializer {
	//------------------------------------------------------
	public ImageDeserializer() {}
	//------------------------------------------------------
	public static RawImage deserialize(byte[] data) {
		//-----------------------------------------
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ObjectInputStream ois = new ObjectInputStream(bais) {
				protected Class resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// "[B" is the JVM class name for byte[]. Any other name throws before
					// super.resolveClass is called.
					if(!name.equals("java.lang.String") && !name.equals("[B")) {
						throw new InvalidClassException(name);
					}
					return(super.resolveClass(desc));
				}
				protected Class resolveProxyClass(String[] interfaces)
				throws IOException, ClassNotFoundException {
					throw new InvalidClassException("proxy");
				}
			};
			// The stream must hold the key first and the payload second.
			String key = (String)ois.readObject();
			byte[] payload = (byte[])ois.readObject();
			return(decodeEntry(new SerializedPayload(key, payload)));
		} catch(ClassNotFoundException cnfe) {
			return(null);
		} catch(IOException ioe) {
			return(null);
		}
		//-----------------------------------------
	}
	//------------------------------------------------------
	private static RawImage decodeEntry(SerializedPayload entry) {
		//-----------------------------------------
		ImageDecoder decoder = (ImageDecoder)CodecRegistry.lookup(entry.key);
		// A key with no registered codec gives null, the same result as a failed read.
		if(decoder == null) {
			return(null);
		}
		return(decoder.decode(entry.payload));
		//-----------------------------------------
	}
	//------------------------------------------------------
}
