/*
 * Clears the icon location dialog's shown flag and removes it from the main view's overlay
 * listeners once its widget is disposed.
 */
package com.teltavel.ui;

import com.teltavel.SettingsStore;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class PanelDisposeListener implements DisposeListener {

	private final IconLocationEditDialog owner;

	PanelDisposeListener(IconLocationEditDialog owner) {
		this.owner = owner;
	}

	public void widgetDisposed(DisposeEvent e) {
		IconLocationEditDialog.setShown(false);
		SettingsStore.getMainView().removeOverlayListener(owner);
	}
}
