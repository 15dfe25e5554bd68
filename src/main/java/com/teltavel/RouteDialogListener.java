/*
 * On a widget selection, builds a RouteDialog on the static Explorer.shell with style 0 and
 * displays it through its show method.
 */
package com.teltavel;

import com.teltavel.ui.RouteDialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** opens the route dialog */
class RouteDialogListener extends SelectionAdapter {

    /** the main Explorer window */
    private final Explorer explorer;

    /** ctor */
    RouteDialogListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        new RouteDialog(Explorer.shell, 0).show();
    }
}
