package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

class OpenShellBesideListener extends SelectionAdapter
{
	private final LocationEditDialog2 owner;

	OpenShellBesideListener(final LocationEditDialog2 owner)
    {
        this.owner = owner;
    }

	@Override 
	public void widgetSelected(final SelectionEvent event)
	{
		final Rectangle bounds = LocationEditDialog2.getIconButton(owner).getBounds();
        
	    final Shell shell = new PaletteWindow(owner).open(LocationEditDialog2.getShell(owner));

	    final Point anchor = LocationEditDialog2.getIconButton(owner).getDisplay().map(LocationEditDialog2.getIconButton(owner), null, 0, 0);
	    shell.setLocation(anchor.x+bounds.width, anchor.y);
	    
	    shell.open();
	}
}
