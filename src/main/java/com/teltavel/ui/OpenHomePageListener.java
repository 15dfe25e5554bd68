/*
 * Opens the home page address from PlatformInfo through SWT's Program.launch, which hands it to
 * the operating system's associated program.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

import com.teltavel.PlatformInfo;

class OpenHomePageListener extends SelectionAdapter {
    private final InputDialog owner;

    OpenHomePageListener(InputDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        Program.launch(PlatformInfo.getHomePageUrl());
    }
}
