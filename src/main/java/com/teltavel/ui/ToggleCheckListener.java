/*
 * Calls SettingsDialog.applyEnabled with true only when CalendarPanel.stopped is clear and the
 * dialog's checkbox is selected, and with false in every other case.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleCheckListener extends SelectionAdapter {
    private final SettingsDialog owner;

    ToggleCheckListener(SettingsDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        if (!CalendarPanel.stopped) {
            if (SettingsDialog.getCheckbox(owner).getSelection()) {
                SettingsDialog.applyEnabled(owner, true);
                return;
            }
        }
        SettingsDialog.applyEnabled(owner, false);
    }
}
