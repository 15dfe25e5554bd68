/*
 * Data side of a GridCanvas: counts, cell text and images with their alignments, editors, column
 * moves and the loading of further rows.
 */
package com.teltavel.table.view;

import org.eclipse.swt.graphics.Image;

/**
 * The rows and columns that a GridCanvas shows. Columns below getFixedColumnCount stay in place
 * while the others scroll. Text and image styles are PaintUtil alignments.
 */
public interface TableModel {
    /**
     * Columns whose index is below this count stay fixed; for example, 1 keeps column 0 in place.
     */
    int getFixedColumnCount();

    int getColumnCount();

    GridColumn getColumn(int column);

    int getRowCount();

    /**
     * Text of one cell, painted with the alignment that getTextStyle gives for the same cell.
     */
    String getText(int row, int column);

    int getTextStyle(int row, int column);

    Image getImage(int row, int column);

    int getImageStyle(int row, int column);

    void moveColumn(int from, int to);

    /**
     * Called when the canvas holding the model is disposed.
     */
    void dispose();

    /**
     * Loads more rows when the canvas needs rows past getRowCount; false when there are none.
     */
    boolean fetchMoreRows();

    /**
     * The editor for a cell, or null when the cell cannot be edited.
     */
    CellEditor getCellEditor(int row, int column);

    void setCurrentRow(int row);
}
