/*
 * Shows a scrollable popup grid of icons and turns a click into an icon index for the owning
 * dialog. open wraps a 200x700 canvas in a borderless shell with a vertical scroll bar and
 * attaches listeners that call back here; a button release on a 25-pixel tile stores the index in
 * the static selectedIndex, disposes the shell and reports it. The static helpers cut 14x14
 * swatches out of a background image and register them in GraphicsCache under per-index paths.
 */
package com.teltavel.ui;

import java.io.File;

import com.teltavel.GraphicsCache;
import com.teltavel.location.LocationRegistry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;

public class PaletteWindow {
	private Shell shell;
	private Composite canvas;
	private static int selectedIndex = 0;
	IconLocationEditDialog listener;
	
	private static PaletteData paletteData;
	static {
		// Direct 24-bit layout: red comes from the lowest byte of a pixel value, green from the
		// next, blue from the third.
		paletteData = new PaletteData(0xff, 0xff, 0xff);
		paletteData.isDirect = true;
		paletteData.redShift = 0;
		paletteData.redMask = 0xff;
		paletteData.greenShift = -8;
		paletteData.greenMask = 0xff00;
		paletteData.blueShift = -16;
		paletteData.blueMask = 0xff0000;
	}
	
	/**
	 * One shared 14x14 buffer: createSwatch overwrites its pixels on each call, so each swatch has
	 * to become an Image before the next call.
	 */
	public static ImageData swatchImage = new ImageData(14, 14, 24, paletteData);

	public PaletteWindow(IconLocationEditDialog listener) {
		this.listener = listener;
	}
	
	/**
	 * With CalendarPanel.stopped false: if GraphicsCache.skipMissing is set, the index-0 swatch is
	 * stored under all 224 paths and the method returns; otherwise every index from 0 to 223 gets
	 * its own swatch.
	 */
	public static void saveSwatches() {
		boolean f = CalendarPanel.stopped;
		boolean useDef = GraphicsCache.skipMissing;
		if (! f) { 
			if (useDef) {
				Image defImage = PaletteWindow.createSwatch(0);
				// 224 icons, eight per row
				for(int i = 0; i < 224; i++) {
					usePath(defImage, i);
					
					if(f) {
						return;
					}
					if(f) {
						break;
					}
				}
				if (! f) {
					return;
				}
			}
			useDef = false;
		}
		
		int firstIndex = useDef ? 1 : 0;
		for(int i = firstIndex; i < 224; i++) {
			Image icon = PaletteWindow.createSwatch(i);
			usePath(icon, i);
		
			if (f) {
				break;
			}
		}
	}
	
	private static void usePath(Image icon, int i) {
		String s = LocationRegistry.getDirectory() + File.separator + 
			decode("") + i + decode("");
		GraphicsCache.putImage(s, icon);
	}

	public Shell open(final Shell parent) {
		shell = new Shell(parent, SWT.V_SCROLL | SWT.NO_TRIM);
		
		canvas = new Composite(shell, SWT.NONE);
		canvas.addPaintListener(new PalettePaintListener(this));
		canvas.addMouseMoveListener(new PaletteMouseMoveListener(this));
		canvas.addMouseListener(new PaletteMouseListener(this));
		
		Point lastScroll = new Point(0, 0);
		
		ScrollBar scrollBar = shell.getVerticalBar();
		// Maximum 475 less thumb 25 leaves selections 0 to 450, the 700-pixel canvas minus the
		// 250-pixel shell, so the last row can be reached; steps of 25 match one tile row.
		scrollBar.setMaximum(475);
		scrollBar.setMinimum(0);
		scrollBar.setIncrement(25);
		scrollBar.setPageIncrement(250);
		scrollBar.setThumb(25);
		scrollBar.addListener(SWT.Selection, new PaletteScrollListener(
			this, scrollBar, lastScroll));
		
		canvas.setSize(200, 700);
		
		shell.addShellListener(new PaletteWindowShellDisposer(this));
		// The scroll bar's width is added so it does not cover the 200-pixel canvas, eight tiles
		// of 25.
		shell.setBounds(0, 0, 200 + scrollBar.getSize().x, 250);
		
		return shell;
	}

	void onMouseMove(MouseEvent e) {
	}

	void onMouseDown(MouseEvent e) {
	}

	void onMouseUp(MouseEvent e) {
		
		shell.dispose();
		// Canvas coordinates already include the scroll offset, since scrolling moves the canvas.
		// Example: x 130, y 60 gives (60/25)*8 + 130/25 = 16 + 5 = 21; the 200x700 canvas yields
		// indices 0 to 223.
		int tile = (e.y / 25) * 8 + (e.x / 25);
		selectedIndex = tile;
		listener.setIconIndex(selectedIndex);
	}
	
	public static int getSelectedIndex() {
		return selectedIndex;
	}
	
	public static void setSelectedIndex(int index) {
		selectedIndex = index;
	}
	
	/**
	 * With stopped false, indices above 223 and negative ones give null; otherwise the caller
	 * receives a new Image to dispose or hand on.
	 */
	public static Image createSwatch(final int i) {
		boolean f = CalendarPanel.stopped;
		Image swatch = null;
		if (!f) {
			if (i > 223) {
				return null;
			}
		}
		
		if (i >= 0) {
			Image bg = GraphicsCache.getImage(decode(""));
			byte [] data = swatchImage.data;
			for(int idx = 0; idx < data.length; idx++) {
				// The grey fill is marked transparent below, so whatever the background does not
				// cover, or everything when bg is null, shows through.
				data[idx] = (byte) 0xc0;
				if (f) {
					break;
				}
				if (f) {
					continue;
				}
			}
			if (!f) {
				swatchImage.transparentPixel = 0xc0c0c0;
			}
			
			swatch = new Image(Display.getDefault(), swatchImage);
			
			GC gc = new GC(swatch);
			if (!f) {
				if (bg != null) {
					// Tiles sit on a 25-pixel grid with the icon 6 right and 5 down inside each;
					// index 9 is read from x 31, y 30.
					gc.drawImage(bg, 25*(i%8) + 6,25*(i/8) + 5, 14, 14, 
						0, 0, 14, 14);
				}
			
				gc.dispose();
			} else {
				swatch = bg;
			}
		}
		
		return swatch;
	}

	static Shell getShell(PaletteWindow paletteWindow) {
		return paletteWindow.shell;
	}
	
	private static String decode(String source) { if (source.isEmpty()) return source; char [] c = source.toCharArray(); boolean b = c.length > 1; for (int i = 0; (b ? i < c.length : i == 0); i++) { c[i] = (char)(c[i] ^ ((i % 5) == 0 ? 0x25 : (i%5) == 1 ? 0x7d : (i%5) == 2 ? 0x53 : (i % 5 == 3) ? 0x50 : 0x02)); } return new String(c); }
}
