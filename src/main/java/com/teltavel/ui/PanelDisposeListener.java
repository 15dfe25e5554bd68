package com.teltavel.ui;

import com.teltavel.SettingsStore;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class PanelDisposeListener implements DisposeListener {

	private final LocationEditDialog2 owner;

	PanelDisposeListener(LocationEditDialog2 owner) {
		this.owner = owner;
	}

	public void widgetDisposed(DisposeEvent e) {
		LocationEditDialog2.setShown(false);
		SettingsStore.getMainView().removeOverlayListener(owner);
	}
}
