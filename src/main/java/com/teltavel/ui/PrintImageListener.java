/*
 * Forwards a selection to the owning print preview dialog's printImage method with the event,
 * which carries out the printing.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintImageListener extends SelectionAdapter {
    private final PrintPreviewDialog owner;

    PrintImageListener(PrintPreviewDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.printImage(event);
    }
}
