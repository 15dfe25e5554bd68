package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IncreaseWeekListener extends SelectionAdapter {
    private final ClockPanel owner;

    IncreaseWeekListener(ClockPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.add(4, 1);
        ClockPanel.getTimeSelector(owner).setChanged(true);
        owner.refreshDisplay();
    }
}
