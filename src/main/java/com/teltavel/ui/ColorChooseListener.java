/*
 * Opens a color dialog parented on the location edit dialog's shell and, if a color is picked,
 * hands its RGB value to the owner's setColor.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

class ColorChooseListener extends SelectionAdapter
{
	private final LocationEditDialog owner;
	
	ColorChooseListener(final LocationEditDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(final SelectionEvent event)
	{
		LocationEditDialog.getColorButton(owner).getBounds();

	    final ColorDialog colorDialog = new ColorDialog(LocationEditDialog.getShell(owner));

	    final RGB result = colorDialog.open();
	    // ColorDialog.open() returns null when the dialog is cancelled, and the owner's color is
	    // then left as it was.
	    if (result!=null)
	    {
	    	owner.setColor(result);
	    }
	}
}
