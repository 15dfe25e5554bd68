package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleInvertedListener extends SelectionAdapter {

    /** reference to the Explorer window */
    private final Explorer explorer;

    /** ctor */
    ToggleInvertedListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /**
     * action for the sidebar menu item
     */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Outside debug mode the sidebar gets the inverse of the item's selection.
        explorer.setSidebarVisible((true == Explorer.getCloseItem(explorer).getSelection()) ? (Explorer.debugMode)
            : !(Explorer.debugMode));
    }
}
