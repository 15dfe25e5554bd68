/*
 * Draws the whole image at the painted control's top-left corner on every paint event, unscaled.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;

class ImageViewerPainter implements PaintListener
{
	private final ImageViewerDialog owner;
	private final Image image;

	ImageViewerPainter(ImageViewerDialog owner, Image image)
	{
		this.owner = owner;
		this.image = image;
	}

	public void paintControl(PaintEvent e)
    {
        e.gc.drawImage(image, 0, 0);
    }
}
