package com.teltavel;

import com.teltavel.ui.PercentDialog;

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
        Explorer.mapView.setPercent(PercentDialog.getPercent());
        Explorer.getModeZeroItem(explorer).setSelection(false);         // deselect item
        Explorer.getModeDefaultItem(explorer).setSelection(true);
        Explorer.getModeHundredItem(explorer).setSelection(false);
        Explorer.getPercentSpinner(explorer).setEnabled(true);          // enable
    }
}
