/*
 * Forwards a button selection to the owning angle dialog's onCancel handler with the event
 * unchanged; the listener keeps no state of its own.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AngleCancelListener extends SelectionAdapter {
    private final AngleDialog owner;

    AngleCancelListener(AngleDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.onCancel(event);
    }
}
