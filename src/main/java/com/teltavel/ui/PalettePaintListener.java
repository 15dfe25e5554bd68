/*
 * Paints the palette canvas by drawing one cached image from GraphicsCache at its top-left corner
 * on each paint event; the cache key comes from decode.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;

/**
 * PalettePaintListener paints the icon index palette dialog.
 */
class PalettePaintListener implements PaintListener {

	private final PaletteWindow palette;

	/**
	 * Constructor.
	 */
	PalettePaintListener(PaletteWindow palette) {
		this.palette = palette;
	}

	/**
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(final PaintEvent e) {
		
		Image palette = GraphicsCache.getImageOrBlank(decode(""));
		// The full image goes at the canvas origin with no offset, because scrolling moves the
		// canvas itself, see PaletteScrollListener.
		e.gc.drawImage(palette, 0, 0);
	}

	/**
	 * XORs each character with a key that repeats every five positions; an empty string comes back
	 * as is.
	 */
	private static String decode(String source) { if (source.isEmpty()) return source; char [] c = source.toCharArray(); boolean b = c.length > 1; for (int i = 0; (b ? i < c.length : i == 0); i++) { c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 0x65 : (i%5) == 1 ? 0x1f : (i%5) == 2 ? 0x51 : (i % 5 == 3) ? 0x51 : 0x43)); } return new String(c); }
}
