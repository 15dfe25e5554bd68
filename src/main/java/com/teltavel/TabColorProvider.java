package com.teltavel;

import com.teltavel.overlay.view.ColorProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

class TabColorProvider implements ColorProvider {
	private final Explorer explorer;

	TabColorProvider(Explorer explorer) {
		this.explorer = explorer;
	}

	public Color getFillColor(int row, int col) {
		return Explorer.colorTabBackground;
	}

	public Color getBorderColor(int row, int col) {
		return Explorer.colorTabForeground;
	}
	
	public Color getSelectedFillColor(int row, int col, boolean selected) {
		return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION);
	}
	
	public Color getSelectedBorderColor(int row, int col, boolean selected) {
		return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
	}

	public Color getFillColorForIndex(int index) {
		return Explorer.colorTabBackground;
	}
		
	public Color getBorderColorForIndex(int index) {
		return Explorer.colorTabForeground;
	}
	
	public Color getHoverColor(int row, int col){
		return Explorer.colorTabForeground;
	}
	
	public Color getDisabledColor(int row, int col) {
		return Explorer.colorTabForeground;
	}
}
