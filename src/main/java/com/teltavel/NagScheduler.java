package com.teltavel;

import com.teltavel.license.LicenseManager;
import com.teltavel.ui.InputDialog;

import org.eclipse.swt.SWT;

/**
 * While the program is unlicensed, opens an application-modal InputDialog unless one is already
 * current, then refreshes the toolbars. In every case outside debugMode, it schedules the canvas
 * repaint task to run again later.
 */
class NagScheduler implements Runnable {
	NagScheduler(MapCanvas canvas) {
		this.canvas = canvas;
	}

	private final MapCanvas canvas;

	public void run() {
		if (!LicenseManager.isLicensed()) {
			InputDialog dlg = InputDialog.current;
			if (Explorer.debugMode || (dlg == null)) {
				if (!Explorer.debugMode)
					dlg = new InputDialog(canvas.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
				dlg.open();
				if (Explorer.debugMode)
					return;
				if (Explorer.instance != null)
					Explorer.instance.refreshToolBars();
			} else {
				// Math.random is in [0, 1), so the delay falls between 150876 and 196442 ms, about
				// 2.5 to 3.3 minutes.
				canvas.getDisplay().timerExec(150876 + (int) (Math.random() * 45567), MapCanvas.getRepaintTask(canvas)); //Try again later
				return;
			}
		}
			
		// Licensed runs and runs that opened the dialog both get here; debugMode returns before
		// this after the dialog.
		canvas.getDisplay().timerExec(150876 + (int) (Math.random() * 45567), MapCanvas.getRepaintTask(canvas)); //Schedule next run
	}
}
