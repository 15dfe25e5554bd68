/*
 * Moves the panel's calendar forward one day (field 5, Calendar.DATE), flags the custom time
 * button as changed, then refreshes the display.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IncreaseDateListener extends SelectionAdapter {
    private final CalendarPanel owner;

    IncreaseDateListener(CalendarPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.add(5, 1);
        CalendarPanel.getCustomTimeButton(owner).setChanged(true);
        owner.refreshDisplay();
    }
}
