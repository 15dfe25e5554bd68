package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * action for <B>MODE</B> zero
 */
class SelectModeZeroListener extends SelectionAdapter {

    /** reference to Explorer window */
    private final Explorer explorer;

    /** ctor */
    SelectModeZeroListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** sets the mode and updates the mode items */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.setScale(0);
        Explorer.getSelectZeroTool(explorer).setSelection(true);          // select item
        Explorer.getSelectDefaultTool(explorer).setSelection(false);
        Explorer.getSelectHundredTool(explorer).setSelection(false);
        Explorer.getCountSettingsItem(explorer).setEnabled(false);         // disable
    }
}
