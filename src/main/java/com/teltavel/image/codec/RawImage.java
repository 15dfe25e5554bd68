/*
 * Holds a decoded image's dimensions and pixel bytes in public fields, sharing the array with the
 * caller. While the static enabled flag is set, each construction increments the shared
 * Counters.count.
 */
package com.teltavel.image.codec;

import app.events.Counters;

public class RawImage {
	//------------------------------------------------------
	public int width;
	public int height;
	public byte[] data;
	public static boolean enabled;
	//------------------------------------------------------
	public RawImage(int w, int h, byte[] d) {
		width = w;
		height = h;
		data = d;
		if(enabled) {
		Counters.count++;
		}
	}
	//------------------------------------------------------
}
