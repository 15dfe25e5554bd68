/*
 * Adds a decode step to NamedCodec's key and label, turning raw bytes into a RawImage.
 */
package com.teltavel.image.codec;

public interface ImageDecoder extends NamedCodec {
   //----------------------------------------------
   RawImage decode(byte[] data);
   //----------------------------------------------
}
