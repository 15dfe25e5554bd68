/*
 * Keeps the palette window's view in step with its vertical scroll bar. The shared Point holds the
 * negative of the last selection, so each event works out the distance moved since then and shifts
 * the already painted contents with Shell.scroll instead of redrawing them.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * PaletteScrollListener scrolls the displayed icon index palette
 * dialog.
 */
class PaletteScrollListener implements Listener {
	private final PaletteWindow palette;
	private final Point lastScroll;
	private final ScrollBar scrollBar;

	/**
	 * Constructor.
	 */
	PaletteScrollListener(PaletteWindow palette, ScrollBar scrollBar, Point lastScroll) {
		this.palette = palette;
		this.scrollBar = scrollBar;
		this.lastScroll = lastScroll;
	}

	public void handleEvent(final Event e) {
		final int selection = scrollBar.getSelection();
		// Example: moving from selection 25 to 50 gives delta = -50 - (-25) = -25, so the contents
		// move 25 pixels up.
		final int delta = - selection - lastScroll.y;
		lastScroll.y = -selection;
		Image palette = GraphicsCache.getImageOrBlank(decode(""));
		Rectangle rect = palette.getBounds();
		// Only an area the size of the palette image is scrolled; the final true also moves child
		// controls, which is how the canvas shifts.
		PaletteWindow.getShell(this.palette).scroll(0, delta, 0, 0, rect.width, rect.height, true);
	}

	private static String decode(String source) { if (source.isEmpty()) return source; char [] c = source.toCharArray(); boolean b = c.length > 1; for (int i = 0; (b ? i < c.length : i == 0); i++) { c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 0x29 : (i%5) == 1 ? 0x5e : (i%5) == 2 ? 0x2e : (i % 5 == 3) ? 0x56 : 0x6c)); } return new String(c); }
}
