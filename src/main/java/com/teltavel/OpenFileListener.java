package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** opens a file in the main Explorer window */
class OpenFileListener extends SelectionAdapter {
    
    /** main Explorer window */
    private final Explorer explorer;

    /** ctor */
    OpenFileListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Calls the openFile() method on the main Explorer window
        explorer.openFile();
    }
}
