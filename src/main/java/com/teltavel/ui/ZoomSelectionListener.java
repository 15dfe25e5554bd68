/*
 * Forwards a selection to the owning zoom dialog's onSelection method with the event, which
 * applies the chosen zoom setting.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ZoomSelectionListener extends SelectionAdapter {
    private final ZoomDialog owner;

    ZoomSelectionListener(ZoomDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.onSelection(event);
    }
}
