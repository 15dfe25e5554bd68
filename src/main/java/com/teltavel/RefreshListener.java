/*
 * On a widget selection, asks the Explorer passed to the constructor to show its license dialog,
 * just as LicenseDialogListener does.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** shows the license dialog */
class RefreshListener extends SelectionAdapter {

    /** the main Explorer window */
    private final Explorer explorer;

    /** ctor */
    RefreshListener(final Explorer explorer) {
        super();
        // The handler calls back into this instance, so it must be non-null before any selection
        // arrives.
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        explorer.showLicenseDialog();
    }
}
