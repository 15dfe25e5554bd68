/*
 * Supplies every colour a GridCanvas paints, asked per cell or per column so that each can differ.
 */
package com.teltavel.table.view;

import org.eclipse.swt.graphics.Color;

/**
 * The colours of a GridCanvas: headers by column, cells by row and column, and the focus cell,
 * which is told whether the canvas has the keyboard focus.
 */
public interface ColorProvider {
    Color getHeaderForeground(int column);

    Color getHeaderBackground(int column);

    Color getForeground(int row, int column);

    Color getBackground(int row, int column);

    /**
     * The focused flag lets the focus cell change its look when the canvas loses the keyboard
     * focus.
     */
    Color getSelectionForeground(int row, int column, boolean focused);

    Color getSelectionBackground(int row, int column, boolean focused);

    Color getRightBorderColor(int row, int column);

    Color getBottomBorderColor(int row, int column);
}
