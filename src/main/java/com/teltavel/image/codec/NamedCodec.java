/*
 * Gives each codec a key, used to store and find it in CodecRegistry, and a display label.
 */
package com.teltavel.image.codec;

public interface NamedCodec {
   //----------------------------------------------
   String key();
   //----------------------------------------------
   String label();
   //----------------------------------------------
}
