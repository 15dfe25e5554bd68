package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** prints the map of the main Explorer window */
class PrintMapListener extends SelectionAdapter {

    /** The main Explorer window */
    private final Explorer explorer;

    /** ctor */
    PrintMapListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Calls the printMap() method on the main Explorer window
        explorer.printMap();
    }
}
