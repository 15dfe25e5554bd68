package com.teltavel;

import com.teltavel.ui.SplashDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** opens the splash dialog */
class SplashDialogListener extends SelectionAdapter {

    /** the Explorer window */
    private final Explorer explorer;

    /** ctor */
    SplashDialogListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Display the "Splash" dialog box
        new SplashDialog(Explorer.shell, SWT.APPLICATION_MODAL).open();
    }
}
