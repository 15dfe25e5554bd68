/*
 * Forwards a button selection to the owning item edit dialog's confirm method with the event,
 * which decides what confirming the item does.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConfirmItemListener extends SelectionAdapter {
    private final ItemEditDialog owner;

    ConfirmItemListener(ItemEditDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.confirm(event);
    }
}
