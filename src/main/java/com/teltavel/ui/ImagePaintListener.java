/*
 * Draws the image at the control's origin, then outlines the owner's selection twice, solid black
 * and then dashed white, so the frame shows on light or dark pixels.
 */
package com.teltavel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

class ImagePaintListener implements PaintListener
{
	private final AreaSelectionDialog owner;
	private final Image image;

	ImagePaintListener(AreaSelectionDialog owner, Image image)
	{
		this.owner = owner;
		this.image = image;
	}

	public void paintControl(PaintEvent e)
    {
		// Nothing is drawn, not even the selection, when the image is null or already disposed.
		if (image == null) return;
		
		if (!image.isDisposed())
    	{
			e.gc.drawImage(image, 0, 0);
			e.gc.setLineStyle(SWT.LINE_SOLID);
			e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			e.gc.drawRectangle(owner.selection);
			// Dashes of 4 pixels on, 4 off let the black line show through the white gaps.
			e.gc.setLineDash(new int[] {4});
			e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			e.gc.drawRectangle(owner.selection);
    	}
    }
}
