package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** closes the main Explorer window */
class CloseListener extends SelectionAdapter {
    
    /** main Explorer window */
    private final Explorer explorer;

    /** ctor */
    CloseListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Calls the close() method on the main Explorer window
        explorer.close();
    }
}
