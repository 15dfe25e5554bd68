/*
 * On a widget selection, cancels any animation running on the shared static Explorer.mapView; the
 * selection event itself is not inspected.
 */
package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FitToWindowListener extends SelectionAdapter {

    /** shared instance */
    private final Explorer explorer;

    /** ctor */
    FitToWindowListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        Explorer.mapView.cancelAnimation();
    }
}
