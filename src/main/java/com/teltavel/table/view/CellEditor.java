/*
 * Contract between a GridCanvas and an in-place cell editor: it opens over a cell's rectangle,
 * follows it through setBounds, and closes with or without saving.
 */
package com.teltavel.table.view;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Edits one cell of a GridCanvas in place. The canvas opens it over the cell, moves it along
 * when the cell is repainted, and closes it (saving or not) when the focus leaves.
 */
public interface CellEditor {
    void open(GridCanvas canvas, int row, int column, Rectangle bounds);

    boolean isActive();

    void close(boolean save);

    void setBounds(Rectangle bounds);
}
