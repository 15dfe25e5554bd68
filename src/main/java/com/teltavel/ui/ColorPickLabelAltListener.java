/*
 * Swaps the image shown on one label when a print preview control is selected, then switches
 * centering on and re-centers the preview. The image key depends on the shared
 * CalendarPanel.stopped flag and on the preview's width radio button.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Label;

class ColorPickLabelAltListener extends SelectionAdapter {
    private final PrintPreviewDialog owner;

    private final Label label;

    ColorPickLabelAltListener(PrintPreviewDialog owner, Label label) {
        super();
        this.owner = owner;
        this.label = label;
    }

    public void widgetSelected(SelectionEvent event) {
        // With CalendarPanel.stopped set, the width radio is not read and the third key is used.
        if (!CalendarPanel.stopped) {
            if (owner.widthRadio.getSelection())
                label.setImage(GraphicsCache
                        .getImage(unmaskText("")));
            else
                label.setImage(GraphicsCache
                        .getImage(unmaskText("")));
        } else
            label.setImage(GraphicsCache
                    .getImage(unmaskText("")));
        // The center checkbox is selected first, so centerImage runs with centering already marked
        // on.
        owner.centerCheck.setSelection(true);
        owner.centerImage();
    }

    // XOR-decodes a masked string literal
    private static String unmaskText(String text) {
        // Empty input returns at once, because the do-while body runs before its test and would
        // index chars[0] of an empty array.
        if (text.isEmpty()) return text;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            // Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every
            // five characters; index 7 has remainder 2 and uses 88.
            chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 79 : ((i % 5 == 1) ? 127
                    : ((i % 5 == 2) ? 88 : ((i % 5 == 3) ? 93 : 57)))));
            i++;
        } while (i < length);
        return new String(chars);
    }
}
