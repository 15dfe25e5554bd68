/*
 * Re-centers the image in the owning print preview dialog on every selection of the control it is
 * attached to, ignoring the event.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerRefreshListener extends SelectionAdapter {
    private final PrintPreviewDialog owner;

    OwnerRefreshListener(PrintPreviewDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.centerImage();
    }
}
