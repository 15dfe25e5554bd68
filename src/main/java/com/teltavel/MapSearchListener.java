/*
 * On a widget selection, creates a MapSearchDialog parented to the static Explorer.shell with a
 * style of 0 and opens it at once.
 */
package com.teltavel;

import com.teltavel.ui.MapSearchDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** opens the map search dialog */
class MapSearchListener extends SelectionAdapter {

    /** the main Explorer window */
    private final Explorer explorer;

    /** ctor */
    MapSearchListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        new MapSearchDialog(Explorer.shell, 0).open();
    }
}
