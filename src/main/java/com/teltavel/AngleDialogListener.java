/*
 * On a widget selection, constructs an AngleDialog parented to the static Explorer.shell; nothing
 * in the event is read.
 */
package com.teltavel;

import com.teltavel.ui.AngleDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** opens the angle dialog */
class AngleDialogListener extends SelectionAdapter {

    /** the Explorer */
    private final Explorer explorer;

    /** ctor */
    AngleDialogListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // The new dialog is not kept in any variable or field.
        new AngleDialog(Explorer.shell);
    }
}
