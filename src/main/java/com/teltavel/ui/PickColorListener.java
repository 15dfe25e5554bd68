/*
 * Opens an SWT color dialog over the item edit dialog's shell and passes the picked RGB to the
 * owner's setColor.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

class PickColorListener extends SelectionAdapter {
    private final ItemEditDialog owner;

    PickColorListener(ItemEditDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        ItemEditDialog.getColorButton(owner).getBounds();
        ColorDialog dlg = new ColorDialog(ItemEditDialog.getShell(owner));
        RGB rgb = dlg.open();
        // ColorDialog.open returns null when the user cancels, and in that case the owner's
        // current color stays as it was.
        if (rgb != null)
            owner.setColor(rgb);
    }
}
