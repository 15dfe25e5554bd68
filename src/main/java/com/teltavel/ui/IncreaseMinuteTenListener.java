package com.teltavel.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class IncreaseMinuteTenListener extends SelectionAdapter {
    private final ClockPanel owner;

    IncreaseMinuteTenListener(ClockPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.add(12, 10);
        ClockPanel.getTimeSelector(owner).setChanged(true);
        owner.refreshDisplay();
    }
}
