package com.teltavel.table.view;

/**
 * A click on a column header: widget is the GridColumn.
 */
public class SelectionEvent2 {
    public final Object widget;

    public SelectionEvent2(Object widget) {
        this.widget = widget;
    }
}
