/*
 * Resets the panel's calendar to the current system time and refreshes the display; unlike the
 * step listeners, it leaves the custom time button's changed flag alone.
 */
package com.teltavel.ui;

import java.util.Date;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SetTimeNowListener extends SelectionAdapter {
    private final CalendarPanel owner;

    SetTimeNowListener(CalendarPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.setTime(new Date());
        owner.refreshDisplay();
    }
}
