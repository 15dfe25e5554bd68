package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ZoomInListener extends SelectionAdapter {

    /** reference to Explorer window */
    private final Explorer explorer;

    /** ctor */
    ZoomInListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.zoomIn();
    }
}
