/*
 * Opens the guide page address from PlatformInfo through SWT's Program.launch, which hands it to
 * the operating system's associated program.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

import com.teltavel.PlatformInfo;

class OpenGuidePageListener extends SelectionAdapter {
    private final InputDialog owner;

    OpenGuidePageListener(InputDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        Program.launch(PlatformInfo.getGuidePageUrl());
    }
}
