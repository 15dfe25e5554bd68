/*
 * Carries the clicked GridColumn, typed as Object, to each SelectionHandler.
 */
package com.teltavel.table.view;

/**
 * A click on a column header: widget is the GridColumn.
 */
public class HeaderClickEvent {
    public final Object widget;

    public HeaderClickEvent(Object widget) {
        this.widget = widget;
    }
}
