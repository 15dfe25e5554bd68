/*
 * Passes the unit combo's selected index plus one to setThickness; with nothing selected,
 * getSelectionIndex returns -1, so the value passed is 0.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectNextIndexListener extends SelectionAdapter {
    private final ItemEditDialog owner;

    SelectNextIndexListener(ItemEditDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        int index = ItemEditDialog.getUnitCombo(owner).getSelectionIndex() + 1;
        owner.setThickness(index);
    }
}
