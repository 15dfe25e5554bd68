/*
 * Callback that GridColumn.headerClicked calls once per registration, in order.
 */
package com.teltavel.table.view;

/**
 * Told when the header of the GridColumn it was added to is clicked.
 */
public interface SelectionHandler {
    void onSelect(HeaderClickEvent event);
}
