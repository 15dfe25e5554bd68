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
        Explorer.mapView.setPercent(100);
        Explorer.getModeZeroItem(explorer).setSelection(false);         // deselect item
        Explorer.getModeDefaultItem(explorer).setSelection(false);
        Explorer.getModeHundredItem(explorer).setSelection(true);
        Explorer.getPercentSpinner(explorer).setEnabled(false);         // disable
    }
}
