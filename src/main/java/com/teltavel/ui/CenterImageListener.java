/*
 * Re-centers the image in the owning print preview dialog on each selection by calling its
 * centerImage method, ignoring the event's details.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CenterImageListener extends SelectionAdapter {
    private final PrintPreviewDialog owner;

    CenterImageListener(PrintPreviewDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.centerImage();
    }
}
