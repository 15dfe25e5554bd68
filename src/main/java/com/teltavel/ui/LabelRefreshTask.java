/*
 * Refreshes a label owned by a GpsConnectThread. It fetches the label through the static
 * GpsConnectThread.getLabel accessor, gives it new text and lays out its parent again so the text
 * gets room. Because it touches SWT widgets, run must execute on the SWT UI thread.
 */
package com.teltavel.ui;

import org.eclipse.swt.widgets.Label;

class LabelRefreshTask implements Runnable {
    private final GpsConnectThread owner;

    LabelRefreshTask(GpsConnectThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Label label = GpsConnectThread.getLabel(owner);

        if (!CalendarPanel.stopped) {
            // A disposed label is left alone, since SWT throws when text is set on a disposed
            // widget.
            if (label.isDisposed()) {
                return;
            }

            GpsConnectThread.getLabel(owner).setText(decode(""));
            // The label is fetched again after setText, so the layout call below uses whatever
            // label the owner holds now.
            label = GpsConnectThread.getLabel(owner);
        }

        // layout() recomputes the sizes of the parent's children; without it the label keeps its
        // old bounds and longer text would be clipped.
        label.getParent().layout();
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decode(String value) {
        // Empty input comes straight back, so the do-while loop never indexes an empty array.
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray();
        int len = chars.length;
        int i = 0;

        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 3;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}
