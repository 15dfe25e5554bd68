package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ToggleGridListener extends SelectionAdapter {

    /** reference to the Explorer window */
    private final Explorer explorer;

    /** ctor */
    ToggleGridListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** action for the grid menu item */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // The grid follows the selection state of the menu item.
        explorer.setGridVisible(Explorer.getGridTool(explorer).getSelection());
    }
}
