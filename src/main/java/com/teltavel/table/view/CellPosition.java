/*
 * Immutable pair of row and column indexes; both fields are final and set once in the constructor,
 * with -1 meaning none.
 */
package com.teltavel.table.view;

/**
 * A row and column of a GridCanvas; -1 stands for none.
 */
public class CellPosition {
    private final int row;
    private final int column;

    public CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
