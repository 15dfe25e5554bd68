/*
 * Forwards a button selection to the owning angle dialog's onOk handler with the event unchanged;
 * the listener keeps no state of its own.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AngleOkListener extends SelectionAdapter {
    private final AngleDialog owner;

    AngleOkListener(AngleDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.onOk(event);
    }
}
