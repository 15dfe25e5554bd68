package com.teltavel;

import com.teltavel.ui.CountSettingsDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * action for <b>MODE</b> default
 */
class SelectModeDefaultListener extends SelectionAdapter {

    /** reference to Explorer window */
    private final Explorer explorer;

    /** ctor */
    SelectModeDefaultListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /** sets the mode and updates the mode items */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.setScale(CountSettingsDialog.getCount());
        Explorer.getSelectZeroTool(explorer).setSelection(false);         // deselect item
        Explorer.getSelectDefaultTool(explorer).setSelection(true);
        Explorer.getSelectHundredTool(explorer).setSelection(false);
        Explorer.getCountSettingsItem(explorer).setEnabled(true);          // enable
    }
}
