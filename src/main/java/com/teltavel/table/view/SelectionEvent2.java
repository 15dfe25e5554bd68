package com.teltavel.table.view;

/**
 * A click on a column header: widget is the GridColumn, stateMask the modifier keys held.
 */
public class SelectionEvent2 {
    public final Object widget;
    public final int stateMask;

    public SelectionEvent2(Object widget, int stateMask) {
        this.widget = widget;
        this.stateMask = stateMask;
    }
}
