package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** creates a new map from a color */
class NewFromColorListener extends SelectionAdapter {

    /** main Explorer window */
    private final Explorer explorer;

    /** ctor */
    NewFromColorListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Calls the newMapFromColor() method on the main Explorer window
        explorer.newMapFromColor();
    }
}
