/*
 * Frees a preview image when the widget it is registered on is disposed, tying the image's
 * lifetime to that widget.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

/**
 * Disposes the image of the splash dialog.
 */
class ImageDisposeListener implements
		DisposeListener {

	private final SplashDialog screen;
	private final Image preview;

	/**
	 * Constructor.
	 */
	ImageDisposeListener(SplashDialog screen, Image preview) {
		this.screen = screen;
		this.preview = preview;
	}
	
	/**
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent event) {
		// SWT images hold native resources that must be released explicitly; nothing may draw this
		// image afterwards.
		preview.dispose();
	}
}
