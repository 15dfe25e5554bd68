/*
 * Closes the settings dialog's shell, fetched through the static SettingsDialog.getShell accessor,
 * without writing any of the entered values anywhere.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseSettingsListener extends SelectionAdapter {
    private final SettingsDialog owner;

    CloseSettingsListener(SettingsDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        SettingsDialog.getShell(owner).close();
    }
}
