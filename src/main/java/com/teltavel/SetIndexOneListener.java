/*
 * Passes the fixed value 1 to setMode on the Explorer supplied at construction whenever the widget
 * is selected; the event is ignored.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Listener for index "ONE" */
class SetIndexOneListener extends SelectionAdapter {

    /** instance of Explorer */
    private final Explorer explorer;

    /** ctor */
    SetIndexOneListener(final Explorer explorer) {
        super();
        // The handler calls setMode on this instance, so it must be non-null before any selection
        // arrives.
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        explorer.setMode(1);
    }
}
