/*
 * On a widget selection, pans the shared static Explorer.mapView to the left via panLeft, ignoring
 * the event's details.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RotateRightListener extends SelectionAdapter {

    /** shared instance of Explorer */
    private final Explorer explorer;

    /** ctor */
    RotateRightListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.panLeft();
    }
}
