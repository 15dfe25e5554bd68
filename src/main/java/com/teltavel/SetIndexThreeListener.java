/*
 * Passes the fixed value 3 to setMode on the Explorer supplied at construction on each selection;
 * sibling listeners pass 0, 1 and 2.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Standard listener for menu 3 */
class SetIndexThreeListener extends SelectionAdapter {

    /** shared instance of Explorer */
    private final Explorer explorer;

    /** ctor */
    SetIndexThreeListener(final Explorer explorer) {
        super();
        // The handler calls setMode on this instance, so it must be non-null before any selection
        // arrives.
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        explorer.setMode(3);
    }
}
