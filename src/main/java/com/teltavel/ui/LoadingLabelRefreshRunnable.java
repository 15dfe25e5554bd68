/*
 * Updates the label and button text of a GPS connect thread and lays out the label's parent again.
 * When the label is already disposed and CalendarPanel.stopped is clear, it returns without
 * touching anything.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Label;

class LoadingLabelRefreshRunnable implements Runnable {
    private final GpsConnectThread owner;

    LoadingLabelRefreshRunnable(GpsConnectThread owner) {
        this.owner = owner;
    }

    public void run() {
        Label initMsgL = GpsConnectThread.getLabel(owner);
        // With CalendarPanel.stopped set, the disposal check and label text are skipped, but
        // layout and button text still run.
        if (!CalendarPanel.stopped) {
            if (initMsgL.isDisposed()) {
                return;
            }
            GpsConnectThread.getLabel(owner).setText(
                    unmaskText(""));
            // The label is read again from the owner after its text is set, and the layout below
            // uses that reference.
            initMsgL = GpsConnectThread.getLabel(owner);
        }
        initMsgL.getParent().layout();
        GpsConnectThread.getButton(owner).setText(
                unmaskText(""));
    }

    // XOR-decodes a masked string literal
    private static String unmaskText(String text) {
        // Empty input returns at once, since the do-while body would otherwise index into an empty
        // array.
        if (text.isEmpty()) return text;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 25 : ((i % 5 == 1) ? 28
                    : ((i % 5 == 2) ? 62 : ((i % 5 == 3) ? 89 : 104)))));
            i++;
        } while (i < length);
        return new String(chars);
    }
}
