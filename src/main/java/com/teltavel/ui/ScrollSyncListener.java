/*
 * Keeps the holder's shell content in step with a vertical scroll bar by scrolling the drawn area
 * by the change in selection.
 */
package com.teltavel.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

class ScrollSyncListener implements Listener {
    private final ScrollBar scrollBar;
    private final Point offset;
    private final Image image;
    private final ImageViewerDialog holder;

    ScrollSyncListener(ImageViewerDialog holder, ScrollBar scrollBar, Point offset, Image image) {
        this.holder = holder;
        this.scrollBar = scrollBar;
        this.offset = offset;
        this.image = image;
    }

    public void handleEvent(Event event) {
        int newOffset = scrollBar.getSelection();
        // offset.y holds the negated selection, so the delta is the new origin minus the old one:
        // offset.y of -10 and a selection of 30 give -20. offset is updated in place, so its owner
        // sees the change.
        int scrollDelta = -newOffset - offset.y;
        offset.y = -newOffset;
        Rectangle bounds = image.getBounds();
        // Moves an image-sized region from (0,0) to (0,delta), including child controls.
        ImageViewerDialog.getShell(holder).scroll(0, scrollDelta, 0, 0, bounds.width, bounds.height, true);
    }
}
