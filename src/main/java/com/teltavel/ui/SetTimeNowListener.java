package com.teltavel.ui;

import java.util.Date;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SetTimeNowListener extends SelectionAdapter {
    private final ClockPanel owner;

    SetTimeNowListener(ClockPanel owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        owner.calendar.setTime(new Date());
        owner.refreshDisplay();
    }
}
