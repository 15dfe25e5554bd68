package com.teltavel;

import com.teltavel.table.view.ColorProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colors for the tab table: cells, headers and both borders use Explorer's static tab background
 * and foreground colors. Selected cells use the system list selection colors. The row, column,
 * index and selected arguments never change the result.
 */
class TabColorProvider implements ColorProvider {
	private final Explorer explorer;

	TabColorProvider(Explorer explorer) {
		this.explorer = explorer;
	}

	public Color getBackground(int row, int col) {
		return Explorer.colorTabBackground;
	}

	public Color getForeground(int row, int col) {
		return Explorer.colorTabForeground;
	}
	
	public Color getSelectionBackground(int row, int col, boolean selected) {
		// Display.getCurrent returns a display only on the UI thread, so the selection getters
		// must be called there.
		return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION);
	}
	
	public Color getSelectionForeground(int row, int col, boolean selected) {
		return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
	}

	public Color getHeaderBackground(int index) {
		return Explorer.colorTabBackground;
	}
		
	public Color getHeaderForeground(int index) {
		return Explorer.colorTabForeground;
	}
	
	/**
	 * Borders use the foreground color, so grid lines match the text color.
	 */
	public Color getRightBorderColor(int row, int col){
		return Explorer.colorTabForeground;
	}
	
	public Color getBottomBorderColor(int row, int col) {
		return Explorer.colorTabForeground;
	}
}
