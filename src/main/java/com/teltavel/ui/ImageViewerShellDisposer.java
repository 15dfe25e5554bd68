/*
 * Closes the image viewer dialog by disposing its shell as soon as that shell is deactivated, then
 * writes a line to standard output.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Adapter that disposes the image viewer dialog shell when it loses
 * focus.
 */
class ImageViewerShellDisposer extends ShellAdapter {
    /**
     * The dialog is held here; its shell is looked up through the static
     * ImageViewerDialog.getShell accessor when the event fires.
     */
    private final ImageViewerDialog target;

    ImageViewerShellDisposer(ImageViewerDialog target) {
        this.target = target;
    }

    @Override
    public void shellDeactivated(ShellEvent e) {
        // Disposal cannot be undone, so after the shell loses activation the dialog needs a new
        // shell to be shown again.
        ImageViewerDialog.getShell(target).dispose();
        System.out.println(decode(""));
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decode(String value) {
        // Empty input is returned directly, which also keeps the do-while loop from reading
        // chars[0].
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray();
        int len = chars.length;
        int i = 0;

        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 49;
                    break;
            }

            // The key repeats every five characters, chosen by index modulo 5.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}
