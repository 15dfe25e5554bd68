/*
 * Keeps a process-wide table that maps each codec's key() string to the codec instance, and
 * ImageDeserializer finds decoders here by the key it reads from a stream. Registering a second
 * codec with an equal key replaces the first. unregister removes whatever is stored under the
 * given codec's key. Hashtable rejects null keys and values, so a codec whose key() is null cannot
 * be registered.
 */
package com.teltavel.image.codec;

import java.util.Hashtable;

public class CodecRegistry {
	//----------------------------------------------------
	static Hashtable registry = new Hashtable();	

	//----------------------------------------------------
	public CodecRegistry() {}
	//----------------------------------------------------
	public static void register(NamedCodec impl) {
		//------------------------------
		registry.put(impl.key(),impl);
		//------------------------------
	}
	//----------------------------------------------------
	public static void unregister(NamedCodec impl) {
		//------------------------------
		registry.remove(impl.key());
		//------------------------------
	}
	//----------------------------------------------------
	public static NamedCodec lookup(String key) {
		//------------------------------
		return((NamedCodec)registry.get(key));
		//------------------------------
	}
	//----------------------------------------------------
}
