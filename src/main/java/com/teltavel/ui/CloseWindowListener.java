/*
 * Closes the owning input dialog by closing its dialogShell field directly, leaving every entered
 * text as it is and saving nothing.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseWindowListener extends SelectionAdapter {
    private final InputDialog owner;

    CloseWindowListener(InputDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.dialogShell.close();
    }
}
