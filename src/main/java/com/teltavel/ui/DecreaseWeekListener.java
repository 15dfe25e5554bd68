package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DecreaseWeekListener extends SelectionAdapter {
    private final ClockPanel owner;

    DecreaseWeekListener(ClockPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.add(3, -1);
        ClockPanel.getTimeSelector(owner).setChanged(true);
        owner.refreshDisplay();
    }
}
