package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Adapter that forwards selection events to a {@link ItemEditDialog}.
 */
class SelectionForwarder extends SelectionAdapter {
    private final ItemEditDialog target;

    SelectionForwarder(ItemEditDialog target) {
        this.target = target;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        target.cancel(e);
    }
}
