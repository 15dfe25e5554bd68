/*
 * Opens a palette window for the icon location edit dialog and places it just to the right of the
 * icon button, level with the button's top edge.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

class OpenShellBesideListener extends SelectionAdapter
{
	private final IconLocationEditDialog owner;

	OpenShellBesideListener(final IconLocationEditDialog owner)
    {
        this.owner = owner;
    }

	@Override 
	public void widgetSelected(final SelectionEvent event)
	{
		final Rectangle bounds = IconLocationEditDialog.getIconButton(owner).getBounds();
        
	    final Shell shell = new PaletteWindow(owner).open(IconLocationEditDialog.getShell(owner));

	    // map(button, null, 0, 0) turns the button's origin into display coordinates; adding the
	    // button width lines the palette up with the button's right edge, e.g. origin (300, 120)
	    // and width 40 give (340, 120).
	    final Point anchor = IconLocationEditDialog.getIconButton(owner).getDisplay().map(IconLocationEditDialog.getIconButton(owner), null, 0, 0);
	    shell.setLocation(anchor.x+bounds.width, anchor.y);
	    
	    shell.open();
	}
}
