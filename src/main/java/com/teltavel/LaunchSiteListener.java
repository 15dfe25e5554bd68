package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class LaunchSiteListener extends SelectionAdapter {

    /** reference to main Explorer window */
    private final Explorer explorer;

    /** ctor */
    LaunchSiteListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Open the site with the program registered for it
        Program.launch(PlatformInfo.getWebsiteUrl());
    }
}
