/*
 * Opens a new image viewer over the explorer's static shell each time the item is selected, so
 * nothing carries over from one opening to the next.
 */
package com.teltavel;

import com.teltavel.ui.ImageViewerDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** opens the image viewer */
class ImageViewerDialogListener extends SelectionAdapter {

    /** the Explorer window */
    private final Explorer explorer;

    /** ctor */
    ImageViewerDialogListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        new ImageViewerDialog().showViewer(Explorer.shell);
    }
}
