package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleCoolBarListener extends SelectionAdapter {

    /** reference to the Explorer window */
    private final Explorer explorer;

    /** ctor */
    ToggleCoolBarListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** action for the coolBar menu item */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // The coolBar follows the selection state of the menu item.
        explorer.setCoolBarVisible(Explorer.getFileNewItem(explorer).getSelection());
    }
}
