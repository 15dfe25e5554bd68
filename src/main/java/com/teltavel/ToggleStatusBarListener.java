package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleStatusBarListener extends SelectionAdapter {

    /** reference to the Explorer window */
    private final Explorer explorer;

    /** ctor */
    ToggleStatusBarListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** action for the status bar menu item */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // The statusBar follows the selection state of the menu item.
        explorer.setStatusBarVisible(Explorer.getFileOpenItem(explorer).getSelection());
    }
}
