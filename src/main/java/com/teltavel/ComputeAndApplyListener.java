package com.teltavel;

import com.teltavel.ui.LevelDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** lets the user choose a level and applies it to the map view */
class ComputeAndApplyListener extends SelectionAdapter {

    /** shared instance */
    private final Explorer explorer;

    /** ctor */
    ComputeAndApplyListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    /**
     * opens the Level dialog
     */
    @Override
    public void widgetSelected(final SelectionEvent evt) {
        final int level = new LevelDialog(Explorer.shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL,
            Explorer.mapView.getZoomIndex()).open();
        Explorer.mapView.setZoomLevel(level);
    }
}
