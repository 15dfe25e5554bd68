package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** creates a new map from a location */
class NewFromLocationListener extends SelectionAdapter {

    /** the main Explorer window */
    private final Explorer explorer;

    /** ctor */
    NewFromLocationListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Calls the newMapFromLocation() method on the main Explorer window
        explorer.newMapFromLocation();
    }
}
