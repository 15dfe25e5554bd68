/*
 * When the watched widget is disposed, frees the image and copies the two pickers' origins into
 * the owner's firstPoint and secondPoint.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;

class AreaSelectionDisposeListener implements DisposeListener
{
	private final AreaSelectionDialog owner;
	private final Image image;

	AreaSelectionDisposeListener(AreaSelectionDialog owner, Image image)
	{
		this.owner = owner;
		this.image = image;
	}

	public void widgetDisposed(DisposeEvent arg0)
    {
        // The image is disposed here, so it must not be used once the widget is gone.
        image.dispose();
        owner.firstPoint = owner.minPicker.getOrigin();
        owner.secondPoint = owner.maxPicker.getOrigin();
    }
}
