package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ZoomOutListener extends SelectionAdapter {

    /** shared instance */
    private final Explorer explorer;

    ZoomOutListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.zoomOut();
    }
}
