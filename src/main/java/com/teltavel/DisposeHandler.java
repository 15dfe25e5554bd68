/*
 * Frees the splash image when the widget it listens to is disposed, so the image's native
 * resources go with that widget.
 */
package com.teltavel;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

/**
 * Disposes the splash image when the splash dialog's shell goes.
 */
class DisposeHandler implements DisposeListener {

	private final SplashDialog dialog;
	private final Image image;

	DisposeHandler(SplashDialog dialog, Image image) {
		this.dialog = dialog;
		this.image = image;
	}

	public void widgetDisposed(DisposeEvent e) {
		image.dispose();
	}
}
