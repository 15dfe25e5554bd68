package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Standard listener for menu index TWO */
class SetIndexTwoListener extends SelectionAdapter {

    /** shared instance of Explorer */
    private final Explorer explorer;

    /** ctor */
    SetIndexTwoListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        explorer.setMode(2);
    }
}
