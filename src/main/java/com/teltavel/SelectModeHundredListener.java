package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * action for <b>MODE</b> hundred
 */
class SelectModeHundredListener extends SelectionAdapter {

    /** reference to Explorer window */
    private final Explorer explorer;

    /** ctor */
    SelectModeHundredListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** sets the mode and updates the mode items */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.setScale(100);
        Explorer.getSelectZeroTool(explorer).setSelection(false);         // deselect item
        Explorer.getSelectDefaultTool(explorer).setSelection(false);
        Explorer.getSelectHundredTool(explorer).setSelection(true);
        Explorer.getCountSettingsItem(explorer).setEnabled(false);         // disable
    }
}
