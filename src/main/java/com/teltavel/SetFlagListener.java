package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SetFlagListener extends SelectionAdapter {

    /** reference to the Explorer window */
    private final Explorer explorer;

    /** ctor */
    SetFlagListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** for "Maximize Tab" menu item */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        explorer.setTabsMaximized(Explorer.getFileSaveItem(explorer).getSelection());
    }
}
