/*
 * Paints the splash dialog's preview: the image at the origin, a grey one-pixel frame, then white
 * text. With CalendarPanel.stopped false, a null or disposed image ends painting early. Fonts are
 * created on each paint and disposed before returning, since they hold native resources. Lines on
 * the right are right-aligned by subtracting each string's measured width from a fixed edge.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.PlatformInfo;
import com.teltavel.license.LicenseManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints the preview for the SplashDialog window.
 */
class PreviewPainter implements PaintListener {

	private final SplashDialog screen;
	private final Image preview;

	/**
 	 * Constructor.
 	 */
	PreviewPainter(SplashDialog screen, Image preview ) {
		this.screen = screen;
		this.preview = preview;
	}
	
	/**
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(PaintEvent event) {
		
		boolean flag = CalendarPanel.stopped;
		Image drawnPreview = preview;
		if (! flag) {
			if (drawnPreview == null) {
				return;
			}
			drawnPreview = preview;
		}
		
		if(! flag) {
			if(drawnPreview.isDisposed()) {
				return;
			}
			
			event.gc.drawImage(preview, 0, 0);
			drawnPreview = preview;
		}
		
		Rectangle dim = drawnPreview.getBounds();
		
		event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_GRAY));
		// drawRectangle covers width+1 pixels, so subtracting one keeps the frame inside the
		// image: for a 100-pixel-wide image the right edge lands at x 99.
		event.gc.drawRectangle(0, 0, dim.width-1, dim.height-1);
		event.gc.setForeground(event.display.getSystemColor(SWT.COLOR_WHITE));
		
		Font largeFont = null;
		if (PlatformInfo.enabled) {
			largeFont = new Font(event.display, decode(""), 13, SWT.NORMAL);
		}
		else	
			largeFont = new Font(event.display, decode(""), 11, SWT.NORMAL);
		
		event.gc.setFont(largeFont);
		String value = PlatformInfo.getTitle();
		Point extent = event.gc.stringExtent(value);
		// Right-aligned against x 428: a title measuring 120 pixels starts at x 308.
		event.gc.drawText(value, 428-extent.x, 30, true);
		value = decode("");
		boolean trial = LicenseManager.isTrial();
		if (! flag) {
			if (trial) {
				value = decode("");
			}
			extent = event.gc.stringExtent(value);
			event.gc.drawText(value, 428-extent.x, 60, true);
			largeFont.dispose();	
			// With stopped false, the large font is freed here and trial is reused to hold
			// PlatformInfo.enabled, which picks the small font size below.
			trial = PlatformInfo.enabled;
		}			
		
		Font smallFont = null;
		if (trial) {
			smallFont = new Font(event.display, decode(""), 9, SWT.NORMAL);
		}
		// With stopped false exactly one of the two branches runs, so one small font is made: 9
		// points when PlatformInfo.enabled is set, else 7.
		if (!trial || flag) {
			smallFont = new Font(event.display, decode(""), 7, SWT.NORMAL);
		}
		event.gc.setFont(smallFont);
		
		Explorer.translate(decode(""));
		value = decode("");
		extent = event.gc.stringExtent(value);
		// The four footer lines are right-aligned to x 438, 13 pixels apart from y 245 to 284.
		event.gc.drawText(value, 438-extent.x, 245, true);
		value = decode("");
		extent = event.gc.stringExtent(value);
		event.gc.drawText(value, 438-extent.x, 258, true);
		value = decode("");
		extent = event.gc.stringExtent(value);
		event.gc.drawText(value, 438-extent.x, 271, true);
		value = decode("");
		extent = event.gc.stringExtent(value);
		event.gc.drawText(value, 438-extent.x, 284, true);
		
		if (! flag) {
			// A licensed copy gets two fixed lines plus the licence data in the left column and
			// returns after freeing the small font; otherwise one line goes at y 245.
			if(LicenseManager.isLicensed()) {
				value = decode("");
				event.gc.drawText(value, 10,  245, true);
				value = decode("");
				event.gc.drawText(value, 10, 271, true);
				value = LicenseManager.getLicenseData();
				event.gc.drawText(value, 10,  284, true);
				if (!flag) {
					smallFont.dispose();	
					return;
				}
			}
			
			value = decode("");
			event.gc.drawText(value, 10,  245, true);
		}
		
		smallFont.dispose();
	}

	/**
	 * XOR decoding with a five-position repeating key; empty input is returned unchanged.
	 */
	private static String decode(String source) { if (source.isEmpty()) return source; char [] c = source.toCharArray(); boolean b = c.length > 1; for (int i = 0; (b ? i < c.length : i == 0); i++) { c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 0x46 : (i%5) == 1 ? 0x02 : (i%5) == 2 ? 0x3e : (i % 5 == 3) ? 0x23 : 0x17)); } return new String(c); }
}
