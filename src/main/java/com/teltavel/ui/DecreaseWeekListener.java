/*
 * Steps the panel's calendar back one week (field 3, Calendar.WEEK_OF_YEAR), flags the custom time
 * button as changed, then refreshes the display.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DecreaseWeekListener extends SelectionAdapter {
    private final CalendarPanel owner;

    DecreaseWeekListener(CalendarPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.add(3, -1);
        CalendarPanel.getCustomTimeButton(owner).setChanged(true);
        owner.refreshDisplay();
    }
}
