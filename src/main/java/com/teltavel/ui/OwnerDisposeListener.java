package com.teltavel.ui;

import com.teltavel.SettingsStore;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Marks the location edit dialog as closed when it is disposed.
 */
class OwnerDisposeListener implements DisposeListener {

	private final LocationEditDialog owner;

	/**
	 * Constructor.
	 */
	OwnerDisposeListener(LocationEditDialog owner) {
		this.owner = owner;
	}

	/**
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent e) {
		LocationEditDialog.setOpen(false);
		SettingsStore.getMainView().removeOverlayListener(owner);
	}
}
