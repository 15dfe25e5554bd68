package com.teltavel;

import com.teltavel.license.LicenseManager;
import com.teltavel.loader.DoubleRect;
import com.teltavel.ui.AreaSelectionDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.TrayItem;

class TrayToggleListener extends SelectionAdapter 
{
	private final Explorer explorer;

	TrayToggleListener( Explorer theExplorer )
	{
		super();
		explorer = theExplorer;
	}

	public void widgetSelected( SelectionEvent e )
	{
		if (Explorer.getTrayToggleTool(explorer).getSelection())
		{
			//
			// If enabling, begin by having the user identify the screen area.
			//
			DoubleRect lPickedArea = new AreaSelectionDialog(Explorer.shell, SWT.APPLICATION_MODAL).pickArea();
			if (null==lPickedArea)
			{
				//
				// The user decided against picking an area.  So undo the selection and abort.
				//
				e.doit = false;
				Explorer.getTrayToggleTool(explorer).setSelection(false);
				return;
			}
			//
			// Presuming they do pick a screen area, decide whether to start the process up.
			//
			if (!LicenseManager.isTrial())
			{
				MessageBox messagebox = new MessageBoxMotherplanet(Explorer.shell, SWT.ICON_INFORMATION);
				messagebox.setMessage(decode(""));
				messagebox.open();
				return;
			}
			Explorer.getTrayToggleTool(explorer).setToolTipText(Explorer.translate(decode("")));
			PrefetchScheduler.activate(true, lPickedArea);
			explorer.updateTrayIcon();
		}
		else
		{
			if (null==explorer.trayItem) return;
			Explorer.getTrayToggleTool(explorer).setToolTipText(Explorer.translate(decode("")));
			PrefetchScheduler.activate(false, null);
			TrayItem lTrayItem = explorer.trayItem;
			lTrayItem.dispose();
			explorer.trayItem = null;
		}
	}

	//
	// Decodes a string that was encoded with a rolling five-value XOR key.
	//
	private static String decode( String s )
	{
		if (s.isEmpty()) return s;
		char[] chars = s.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 31;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
}
