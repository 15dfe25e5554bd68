/*
 * Hands a button selection to the owning print preview dialog's closeDialog method with the event,
 * so that method decides how the preview closes.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClosePreviewListener extends SelectionAdapter {
    private final PrintPreviewDialog owner;

    ClosePreviewListener(PrintPreviewDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.closeDialog(event);
    }
}
